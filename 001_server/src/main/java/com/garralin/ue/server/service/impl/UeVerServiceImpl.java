/*
 * Stores scene version records and their uploaded scene files, keyed by a version id that is also
 * the stored file name. A version can be looked up either by its version id or by its scene id
 * plus version number. getScene turns either form into a version id and reads the file through the
 * storage handler. createUeVersion rejects duplicates, saves the file and only then inserts the
 * row. replaceUeVersion creates or updates depending on whether the id already exists. Deletion
 * either stamps deletedAt or removes both the file and the row.
 */
package com.garralin.ue.server.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.common.data.response.OpRes;
import com.garralin.ue.common.util.FileTool;
import com.garralin.ue.server.dao.UeVersionDao;
import com.garralin.ue.server.dto.SceneVo;
import com.garralin.ue.server.dto.VersionDto;
import com.garralin.ue.server.dto.VersionVo;
import com.garralin.ue.server.entity.UeAssetInfo;
import com.garralin.ue.server.entity.UeSceneInfo;
import com.garralin.ue.server.handler.FileStorageHandler;
import com.garralin.ue.server.service.UeVersionService;
import com.garralin.ue.server.util.UeTool;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ue version service
 */
@Service
@Transactional
public class UeVerServiceImpl implements UeVersionService {

    private static final Logger log = LoggerFactory.getLogger(UeVerServiceImpl.class);

    @Resource
    private UeVersionDao versionDao;

    @Resource
    private FileStorageHandler storageHandler;

    /**
     * 获取列表
     */
    @Override
    public List<UeSceneInfo> getUeList(SceneVo param) {
        // The filters are added into the caller's params map; null values are put in as they are.
        Map<String, Object> query = param.getParams();
        query.put("name", param.getName());
        query.put("tags", param.getTags());
        query.put("endTime", param.getEndTime());
        query.put("startTime", param.getStartTime());
        return versionDao.findUeVersions(query);
    }

    /**
     * 获取分页列表
     */
    @Override
    public PageInfo<UeSceneInfo> getPageUeList(SceneVo param) {
        // startPage applies to the next query on this thread, which is findUeVersions inside
        // getUeList.
        PageHelper.startPage(param.getPageNum(), param.getPageSize());
        List<UeSceneInfo> dataList = this.getUeList(param);
        return new PageInfo<UeSceneInfo>(dataList);
    }

    /**
     * 获取版本信息
     */
    @Override
    public UeSceneInfo getSceneMeta(VersionVo param) {
        // A version id takes priority; the scene id and version number are used only when both are
        // non-empty, and otherwise the result is null.
        if (ObjectUtil.isNotEmpty(param.getVersionId())) {
            return versionDao.findUeVersionById(param.getVersionId());

        } else if (ObjectUtil.isAllNotEmpty(param.getSceneId(), param.getVersionNo())) {
            return versionDao.findUeVersionBySceneIdAndVer(param.getSceneId(), param.getVersionNo());

        } else {
            return null;
        }
    }

    /**
     * 获取场景文件
     */
    @Override
    public Object getScene(VersionVo param) {
        // The return type is Object, so the caller gets either a ResultCode for an error or
        // whatever readAttachment returns, and must tell them apart.
        if (param == null) {
            return ResultCode.C10001;
        }

        String verId = param.getVersionId();
        if (ObjectUtil.isEmpty(verId)) {
            if (ObjectUtil.isAllNotEmpty(param.getSceneId(), param.getVersionNo())) {
                UeSceneInfo sceneInfo = versionDao.findUeVersionBySceneIdAndVer(param.getSceneId(), param.getVersionNo());
                // 场景信息为空
                if (sceneInfo == null) {
                    return ResultCode.C10008;
                }
                verId = sceneInfo.getVersionId();
            } else {
                return ResultCode.C10001;
            }
        }

        // Ids containing a slash, a backslash or NUL, and the ids "." and "..", are rejected, so
        // the id names one file inside the owner's location.
        if (!isPlainFileName(verId)) {
            return ResultCode.C10001;
        }

        // 读取场景文件
        UeAssetInfo sceneAsset = UeTool.buildSceneAsset(verId, param.getOwner());
        return storageHandler.readAttachment(sceneAsset);
    }

    /**
     * 新增UE版本数据
     */
    @Override
    public UeSceneInfo createUeVersion(VersionDto data) {
        // A null DTO or a missing file returns null and writes nothing.
        if (data == null || ObjectUtil.isEmpty(data.getFile())) {
            log.error("未找到相关附件信息，请上传文件");
            return null;
        }

        // 根据场景ID和版本号判定是否重复新增
        UeSceneInfo exist = versionDao.findUeVersionBySceneIdAndVer(data.getSceneId(), data.getVersionNo());
        // A row that already exists for the same scene id and version number blocks the insert.
        if (ObjectUtil.isNotEmpty(exist)) {
            log.error("未找到相关附件信息，请上传文件");
            return null;
        }

        // 生成数据ID
        String versionId = IdUtil.nanoId();
        String name = data.getFile().getName();
        // A supplied versionId is used unchanged, with no extension added; otherwise the generated
        // id is followed by the upload's extension.
        String extName = FileTool.getMultipartFileExtName(data.getFile());

        // 如果配置有数据ID名称，采用指定ID作为场景文件名
        versionId = ObjectUtil.isNotEmpty(data.getVersionId()) ? data.getVersionId() : versionId.concat(extName);
        // The check also covers a caller-supplied versionId, which comes straight from the DTO.
        if (!isPlainFileName(versionId)) {
            log.error("场景文件名{}不合法", versionId);
            return null;
        }
        // 1、保存UE场景文件
        UeAssetInfo sceneAsset = UeTool.buildSceneAsset(versionId, data.getOwner());
        // A failed save returns null before any row is inserted.
        OpRes<String> res = storageHandler.saveAttachment(sceneAsset, data.getFile());
        if (!res.isOpRes()) {
            log.error("保存文件{}失败，失败原因是：{}", name, res.getErrorDesc());
            return null;
        }

        // 2、保存数据库
        UeSceneInfo ueScene = new UeSceneInfo();
        // All DTO properties are copied first; then the name, version id and type are overwritten,
        // so the row uses the upload's original file name.
        BeanUtil.copyProperties(data, ueScene);
        ueScene.setName(data.getFile().getOriginalFilename());
        ueScene.setCreatedAt(new Date());
        ueScene.setVersionId(versionId);
        ueScene.setType(null);
        versionDao.saveUeVersion(ueScene);

        return ueScene;
    }

    /**
     * 替换UE场景版本
     */
    @Override
    public UeSceneInfo replaceUeVersion(VersionDto data) {
        // Only the version id decides the branch; when it is null or unknown, createUeVersion runs
        // its own duplicate check by scene id and version number.
        UeSceneInfo sceneInfo = versionDao.findUeVersionById(data.getVersionId());
        // 不存在版本信息，新增版本
        if (ObjectUtil.isNull(sceneInfo)) {
            return this.createUeVersion(data);

        } else {
            return this.updateUeVersion(data);
        }
    }

    /**
     * 更新版本数据
     */
    @Override
    public UeSceneInfo updateUeVersion(VersionDto data) {
        UeSceneInfo scene = new UeSceneInfo();
        // Unlike createSceneSrv, nulls are not skipped here, so the whole DTO goes into the update
        // object; the type is then forced to null.
        BeanUtil.copyProperties(data, scene);
        scene.setUpdatedAt(new Date());
        scene.setType(null);
        versionDao.updateUeVersion(scene);
        return scene;
    }

    /**
     * 删除UE版本数据
     * 
     * @param versionId
     * @param type
     *            删除类型-逻辑删除：logic-物理删除：all-数据库和文件都删除
     */
    @Override
    public boolean deleteUeVersion(String versionId, String type) {
        // 逻辑删除：仅标记数据库数据
        if (ObjectUtil.equal("logic", type)) {
            UeSceneInfo scene = new UeSceneInfo();
            scene.setVersionId(versionId);
            scene.setDeletedAt(new Date());
            // Only the id and deletedAt are set; the result is true when at least one row was
            // updated.
            return versionDao.updateUeVersion(scene) > 0;

        } else if (ObjectUtil.equal("all", type)) {
            // 物理删除：删除UE场景文件和数据库数据
            UeSceneInfo scene = versionDao.findUeVersionById(versionId);
            if (scene == null) {
                log.error("数据库未找到相关versionId={}信息", versionId);
                return false;
            }

            // The owner comes from the stored row to locate the file; the file is removed first,
            // and the result is true only if a row was then deleted.
            UeAssetInfo sceneAsset = UeTool.buildSceneAsset(versionId, scene.getOwner());
            storageHandler.removeAttachment(sceneAsset);
            return versionDao.deleteUeVersion(versionId) > 0;
        }
        // Any other type, including null, does nothing and returns false.
        return false;
    }

    /**
     * 判断名称是否为单一文件名（不含目录）
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.contains("/") && !name.contains("\\") && !name.contains("\0")
                && !".".equals(name) && !"..".equals(name);
    }

}
