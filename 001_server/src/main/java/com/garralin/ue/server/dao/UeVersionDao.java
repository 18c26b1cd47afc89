/*
 * Declares the MyBatis data access for UE scene version records, which are read and written as
 * UeSceneInfo objects; a version is found by its own ID or by scene ID plus version number.
 */
package com.garralin.ue.server.dao;

import com.garralin.ue.server.entity.UeSceneInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * saveUeVersion returns void, so unlike the update and delete methods it reports no affected-row
 * count.
 */
@Mapper
public interface UeVersionDao {
    /**
     * 条件查询UE场景版本信息
     */
    List<UeSceneInfo> findUeVersions(Map<String, Object> params);

    /**
     * 根据主键查询UE场景版本信息
     */
    UeSceneInfo findUeVersionById(String versionId);

    /**
     * 根据场景和版本号查询UE场景版本信息
     */
    UeSceneInfo findUeVersionBySceneIdAndVer(
        @Param("sceneId") String sceneId, @Param("versionNo") String versionNo);

    /**
     * 保存UE场景版本信息
     */
    void saveUeVersion(UeSceneInfo ueVersion);

    /**
     * 根据主键修改UE场景版本信息
     */
    int updateUeVersion(UeSceneInfo ueVersion);

    /**
     * 根据主键删除UE场景版本信息
     */
    int deleteUeVersion(String versionId);
}
