/*
 * Joins path pieces with single slashes, skipping null or empty pieces and collapsing repeated
 * slashes except the pair after a colon.
 */
package com.garralin.ue.common.util;

import cn.hutool.core.util.StrUtil;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * 路径工具类
 */
public class Path {

    /**
     * 以单斜杠拼接路径（保留协议中的"//"）
     */
    public static String mergePath(String... paths) {
        String path = Arrays.stream(paths).filter(StrUtil::isNotEmpty).collect(Collectors.joining("/"));
        return path.replaceAll("(?<!:)/{2,}", "/");
    }
}
