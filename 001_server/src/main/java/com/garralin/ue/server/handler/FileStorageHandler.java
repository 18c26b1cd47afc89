/*
 * Keeps asset files on local disk at storagePath/owner/assetId. Each method finds that location
 * through getFile, so saving, reading, checking and deleting all address the same file for a given
 * owner and asset identifier. Saving and reading report failure through OpRes instead of throwing,
 * and the identifier returned after a save is the owner and asset identifier joined as a relative
 * path.
 */
package com.garralin.ue.server.handler;

import cn.hutool.core.io.FileUtil;

import com.garralin.ue.common.data.response.OpRes;
import com.garralin.ue.common.util.Path;
import com.garralin.ue.server.entity.UeAssetInfo;

import java.io.File;
import java.nio.file.Paths;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * 本地磁盘文件存储：文件保存在 存储目录/所属人/资源标识
 */
@Slf4j
@Component
public class FileStorageHandler {

    @Value("${com.garralin.ue.storage.path}")
    private String storagePath;

    private File getFile(UeAssetInfo asset) {
        // With path /data, owner public and asset a1 this gives /data/public/a1; a relative
        // storage path is resolved against the working directory.
        return Paths.get(storagePath, asset.getOwner(), asset.getAssetId()).toAbsolutePath().toFile();
    }

    /**
     * 保存附件，返回存储标识
     */
    public OpRes<String> saveAttachment(UeAssetInfo asset, MultipartFile file) {
        try {
            // touch creates any missing parent directories and an empty file before the upload is
            // copied into it.
            File target = FileUtil.touch(getFile(asset));
            file.transferTo(target);
            return new OpRes<>(null, Path.mergePath(asset.getOwner(), asset.getAssetId()), true);
        } catch (Exception e) {
            log.error("保存文件{}失败", asset.getAssetId(), e);
            return new OpRes<>(e.getMessage(), null, false);
        }
    }

    /**
     * 读取附件
     */
    public OpRes<byte[]> readAttachment(UeAssetInfo asset) {
        // Checking first turns a missing file into a failed result instead of an exception from
        // the read.
        if (!existAttachment(asset)) {
            return new OpRes<>("未找到相关文件", null, false);
        }
        return new OpRes<>(null, FileUtil.readBytes(getFile(asset)), true);
    }

    public boolean existAttachment(UeAssetInfo asset) {
        return asset != null && FileUtil.isFile(getFile(asset));
    }

    public void removeAttachment(UeAssetInfo asset) {
        FileUtil.del(getFile(asset));
    }
}
