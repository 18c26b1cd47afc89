/*
 * Declares the MyBatis data access for UE scene records: a parameter-map query, plus lookup,
 * insert, update and delete keyed by scene ID.
 */
package com.garralin.ue.server.dao;

import com.garralin.ue.server.entity.UeSceneInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis builds the implementation of this interface at runtime.
 */
@Mapper
public interface UeSceneDao
{
    /**
     * 条件查询UE场景信息
     */
    List<UeSceneInfo> findUeScenes(Map<String, Object> params);
    
    /**
     * 根据主键查询UE场景信息
     */
    UeSceneInfo findUeSceneById(String sceneId);
    
    /**
     * 保存UE场景信息
     */
    int saveUeScene(UeSceneInfo info);
    
    /**
     * 根据主键修改UE场景信息
     */
    int updateUeScene(UeSceneInfo info);
    
    /**
     * 根据主键删除UE场景信息
     */
    int deleteUeScene(String sceneId);
}
