/*
 * Builds the asset that stands for a scene version file, using the version identifier as the asset
 * identifier so the file lands at owner/versionId.
 */
package com.garralin.ue.server.util;

import com.garralin.ue.server.entity.UeAssetInfo;

/**
 * UE工具类
 */
public class UeTool {

    /**
     * 构建场景版本文件对应的资源：以版本标识为资源标识
     */
    public static UeAssetInfo buildSceneAsset(String versionId, String owner) {
        UeAssetInfo asset = new UeAssetInfo();
        asset.setAssetId(versionId);
        asset.setOwner(owner);
        return asset;
    }
}
