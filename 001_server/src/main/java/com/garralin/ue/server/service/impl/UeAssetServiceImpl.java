/*
 * Manages uploaded asset files by pairing a database row in UeAssetDao with file content held by
 * FileStorageHandler. Create stores the file before saving the row, so a failed upload leaves no
 * row behind. Reads return the row, a resized thumbnail or the raw attachment depending on the
 * query. Delete either stamps deletedAt or removes both the file and the row.
 */
package com.garralin.ue.server.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.common.data.response.OpRes;
import com.garralin.ue.common.util.FileTool;
import com.garralin.ue.server.dao.UeAssetDao;
import com.garralin.ue.server.dto.AssetDto;
import com.garralin.ue.server.dto.AssetVo;
import com.garralin.ue.server.entity.UeAssetInfo;
import com.garralin.ue.server.handler.FileStorageHandler;
import com.garralin.ue.server.service.UeAssetService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@Transactional
public class UeAssetServiceImpl implements UeAssetService {
    @Resource
    private UeAssetDao assetDao;

    @Resource
    private FileStorageHandler storageHandler;

    @Override
    public List<UeAssetInfo> getAssets(AssetVo param) {
        Map<String, Object> query = param.getParams();
        query.put("name", param.getName());
        return assetDao.findAssets(query);
    }

    @Override
    public PageInfo<UeAssetInfo> getPageAssets(AssetVo param) {
        // startPage applies to the next query on this thread, so getAssets must run right after it
        // for its DAO call to be paged.
        PageHelper.startPage(param.getPageNum(), param.getPageSize());
        List<UeAssetInfo> dataList = getAssets(param);
        return new PageInfo<>(dataList);
    }

    @Override
    public Object getAsset(String assetId, AssetVo param) {
        // 传入了json参数，则只返回json元数据信息
        UeAssetInfo asset = assetDao.findAssetById(assetId);
        // A non-null json value wins over a thumbnail request and returns only the metadata row.
        if (param != null && param.getJson() != null) {
            return asset;
        }
        // 传入了缩略图信息返回为缩略图数据
        if (param != null && ObjectUtil.isNotEmpty(param.getThumbnail())) {
            // Size is WIDTHXHEIGHT with an uppercase X, e.g. "200X150" gives 200 by 150, while
            // "200x150" does not split into two parts and falls back to 300 by 300.
            String[] dims = param.getThumbnail().split("X");
            if (ObjectUtil.isEmpty(dims) || dims.length != 2) {
                dims = new String[]{"300", "300"};
            }
            // On a failed read the storage OpRes is returned unchanged, so the caller sees its
            // error.
            OpRes<byte[]> opRes = storageHandler.readAttachment(asset);
            if (opRes.isOpRes()) {
                byte[] thumbnail = FileTool.getThumbnail(opRes.getData(), Integer.parseInt(dims[0]), Integer.parseInt(dims[1]));
                return new OpRes<>(null, thumbnail, true);
            }
            return opRes;
        }
        // 返回读取到的附件数据
        return storageHandler.readAttachment(asset);
    }

    @Override
    public UeAssetInfo createAsset(AssetDto data) {
        // Returns null without an uploaded file, as it also does on a storage failure, so callers
        // must treat null as failure.
        if (data == null || ObjectUtil.isEmpty(data.getFile())) {
            log.error("未找到相关附件信息，请上传文件");
            return null;
        }
        String assetId = IdUtil.nanoId();
        String name = data.getFile().getOriginalFilename();
        String extName = FileTool.getMultipartFileExtName(data.getFile());
        assetId = ObjectUtil.isNotEmpty(data.getAssetId()) ? data.getAssetId() : assetId;

        UeAssetInfo assetInfo = new UeAssetInfo();
        // Copying first lets the id, creation time and original file name set below override
        // same-named DTO fields.
        BeanUtil.copyProperties(data, assetInfo);
        // The extension string from FileTool is appended to the base id, so later lookups must use
        // the suffixed id.
        assetInfo.setAssetId(assetId.concat(extName));
        assetInfo.setCreatedAt(new Date());
        assetInfo.setName(name);
        // 保存实际文件资源
        OpRes<String> res = storageHandler.saveAttachment(assetInfo, data.getFile());
        if (!res.isOpRes()) {
            log.error("保存文件{}失败，失败原因是：{}", name, res.getErrorDesc());
            return null;
        }
        assetInfo.setCallId(res.getData());
        assetDao.saveAsset(assetInfo);
        return assetInfo;
    }

    @Override
    public UeAssetInfo replaceAsset(String assetId, AssetDto data) {
        UeAssetInfo assetInfo = assetDao.findAssetById(assetId);
        // Unknown ids go to createAsset, which needs a file and stores the id with the extension
        // appended; known ids get only a metadata update.
        if (ObjectUtil.isNull(assetInfo)) {
            data.setAssetId(assetId); // 没有，则新建一个资源
            return createAsset(data);
        }
        return updateAsset(assetId, data);
    }

    @Override
    public UeAssetInfo updateAsset(String assetId, AssetDto data) {
        // 更新非文件信息，直接修改数据库数据
        UeAssetInfo assetInfo = new UeAssetInfo();
        BeanUtil.copyProperties(data, assetInfo);
        assetInfo.setAssetId(assetId);
        assetInfo.setUpdatedAt(new Date());
        assetDao.updateAsset(assetInfo);
        return assetInfo;
    }

    @Override
    public boolean deleteAsset(String assetId, String type) {
        // 修改删除状态时间，保存数据库
        if (ObjectUtil.equal("logic", type)) {
            UeAssetInfo asset = new UeAssetInfo();
            asset.setAssetId(assetId);
            asset.setDeletedAt(new Date());
            return assetDao.updateAsset(asset) > 0;
        }
        // 全部删除，需要删除真实文件和数据库数据
        if (ObjectUtil.equal("all", type)) {
            // The row is loaded first because removeAttachment takes the full record; an unknown
            // id returns false.
            UeAssetInfo asset = assetDao.findAssetById(assetId);
            if (asset == null) {
                log.error("数据库未找到相关assetId={}信息", assetId);
                return false; // 数据库中没有，直接结束
            }
            storageHandler.removeAttachment(asset);
            return assetDao.deleteAsset(assetId) > 0;
        }
        // Any other type, including null, deletes nothing.
        return false;
    }
}
