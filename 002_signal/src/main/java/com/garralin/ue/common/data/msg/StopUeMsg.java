package com.garralin.ue.common.data.msg;

import com.garralin.ue.common.data.UeScene;

/**
 * agent返回的停止UE场景消息
 */
public class StopUeMsg extends CommonMsg<UeScene> {
}
