/*
 * Declares the MyBatis data access for UE asset records: a filtered list query driven by a
 * parameter map, lookup by asset ID, and insert, update and delete.
 */
package com.garralin.ue.server.dao;

import com.garralin.ue.server.entity.UeAssetInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UeAssetDao
{
    /**
     * 条件查询UE资产信息
     */
    List<UeAssetInfo> findAssets(Map<String, Object> params);

    /**
     * 根据主键查询UE资产信息
     */
    UeAssetInfo findAssetById(String assetId);

    /**
     * 保存UE资产信息
     */
    int saveAsset(UeAssetInfo info);

    /**
     * 修改UE资产信息
     */
    int updateAsset(UeAssetInfo info);

    /**
     * 删除UE资产信息
     */
    int deleteAsset(String assetId);
}
