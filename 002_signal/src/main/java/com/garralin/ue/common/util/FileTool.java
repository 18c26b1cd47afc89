/*
 * Helpers for uploaded files: extracting the extension, and scaling images into PNG thumbnails.
 */
package com.garralin.ue.common.util;

import cn.hutool.core.img.ImgUtil;
import cn.hutool.core.io.file.FileNameUtil;
import cn.hutool.core.util.StrUtil;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件工具类
 */
public class FileTool {

    /**
     * 获取上传文件的扩展名（带点），无扩展名返回空串
     */
    public static String getMultipartFileExtName(MultipartFile file) {
        String extName = FileNameUtil.extName(file.getOriginalFilename());
        // Adds the dot, so map.pak gives .pak, while a name with no extension, such as README,
        // gives an empty string.
        return StrUtil.isEmpty(extName) ? "" : "." + extName;
    }

    /**
     * 生成指定宽高的PNG缩略图
     */
    public static byte[] getThumbnail(byte[] image, int width, int height) {
        // Decodes the bytes, scales them to the given width and height, and re-encodes the result
        // as PNG whatever the input format was.
        return ImgUtil.toBytes(ImgUtil.scale(ImgUtil.toImage(image), width, height, null), ImgUtil.IMAGE_TYPE_PNG);
    }
}
