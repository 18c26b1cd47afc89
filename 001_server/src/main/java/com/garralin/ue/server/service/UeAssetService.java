/*
 * Declares asset operations: plain and paged listing, reading one asset as metadata, thumbnail or
 * attachment depending on the query, and create, replace, update and delete by id, the last with a
 * delete type.
 */
package com.garralin.ue.server.service;

import com.garralin.ue.server.dto.AssetDto;
import com.garralin.ue.server.dto.AssetVo;
import com.garralin.ue.server.entity.UeAssetInfo;
import com.github.pagehelper.PageInfo;

import java.util.List;

public interface UeAssetService {

    List<UeAssetInfo> getAssets(AssetVo param);

    PageInfo<UeAssetInfo> getPageAssets(AssetVo param);

    Object getAsset(String assetId, AssetVo param);

    UeAssetInfo createAsset(AssetDto data);

    UeAssetInfo replaceAsset(String assetId, AssetDto data);

    UeAssetInfo updateAsset(String assetId, AssetDto data);

    boolean deleteAsset(String assetId, String type);
}
