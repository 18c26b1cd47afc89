/*
 * Keeps scene records through UeSceneDao: filtered and paged lists, lookup, create, replace,
 * partial update and a delete that only stamps deletedAt. Create and update build a fresh entity
 * from the DTO, then overwrite the id and a timestamp.
 */
package com.garralin.ue.server.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.server.dao.UeSceneDao;
import com.garralin.ue.server.dto.SceneDto;
import com.garralin.ue.server.dto.SceneVo;
import com.garralin.ue.server.entity.UeSceneInfo;
import com.garralin.ue.server.service.UeSceneService;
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
public class UeSceneServiceImpl implements UeSceneService {
    @Resource
    private UeSceneDao sceneDao;

    @Override
    public List<UeSceneInfo> getUeScenes(SceneVo param) {
        // Adds name, type, tags and the time range to the params map as DAO filters.
        Map<String, Object> query = param.getParams();
        query.put("name", param.getName());
        query.put("type", param.getType());
        query.put("tags", param.getTags());
        query.put("endTime", param.getEndTime());
        query.put("startTime", param.getStartTime());
        return sceneDao.findUeScenes(query);
    }

    @Override
    public PageInfo<UeSceneInfo> getPageUeScenes(SceneVo param) {
        // startPage pages the query that getUeScenes runs next on this thread.
        PageHelper.startPage(param.getPageNum(), param.getPageSize());
        List<UeSceneInfo> dataList = getUeScenes(param);
        return new PageInfo<>(dataList);
    }

    @Override
    public UeSceneInfo getUeScene(SceneVo sceneVo) {
        return sceneDao.findUeSceneById(sceneVo.getSceneId());
    }

    @Override
    public UeSceneInfo createUeScene(SceneDto data) {
        String sceneId = IdUtil.nanoId();
        // A supplied sceneId, as replaceUeScene passes, is kept; otherwise a nanoId is used.
        sceneId = ObjectUtil.isNotEmpty(data.getSceneId()) ? data.getSceneId() : sceneId;
        UeSceneInfo sceneInfo = new UeSceneInfo();
        BeanUtil.copyProperties(data, sceneInfo);
        sceneInfo.setCreatedAt(new Date());
        sceneInfo.setSceneId(sceneId);
        sceneDao.saveUeScene(sceneInfo);
        return sceneInfo;
    }

    @Override
    public UeSceneInfo replaceUeScene(String sceneId, SceneDto data) {
        UeSceneInfo sceneInfo = sceneDao.findUeSceneById(sceneId);
        // An unknown id creates a scene under that exact id; a known id only gets its fields
        // updated.
        if (ObjectUtil.isNull(sceneInfo)) {
            data.setSceneId(sceneId); // 没有，则新建一个资源
            return createUeScene(data);
        }
        return updateUeScene(sceneId, data);
    }

    @Override
    public UeSceneInfo updateUeScene(String sceneId, SceneDto data) {
        // The result is the DTO-built entity, not the reloaded row, so fields the DTO left unset
        // are null in it.
        UeSceneInfo sceneInfo = new UeSceneInfo();
        BeanUtil.copyProperties(data, sceneInfo);
        sceneInfo.setSceneId(sceneId);
        sceneInfo.setUpdatedAt(new Date());
        sceneDao.updateUeScene(sceneInfo);
        return sceneInfo;
    }

    @Override
    public boolean deleteUeScene(String sceneId) {
        // Soft delete sends only deletedAt through updateUeScene; an unknown id changes no row and
        // gives false.
        UeSceneInfo sceneInfo = new UeSceneInfo();
        sceneInfo.setSceneId(sceneId);
        sceneInfo.setDeletedAt(new Date());
        return sceneDao.updateUeScene(sceneInfo) > 0;
    }
}
