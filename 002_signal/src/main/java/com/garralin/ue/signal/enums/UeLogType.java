/*
 * Lists the kinds of scene operation that are logged, each with a readable Chinese description
 * returned by getDesc.
 */
package com.garralin.ue.signal.enums;

public enum UeLogType {
    unknown("未知操作"),
    browse("访问浏览场景"),
    create("新建UE场景"),
    remove("移除UE场景"),
    start("启动UE场景"),
    stop("停止UE场景");

    private String desc;

    public String getDesc() {
        return desc;
    }

    UeLogType(final String desc) {
        this.desc = desc;
    }
}
