package com.garralin.ue.common.data.msg;

import com.garralin.ue.common.data.UeScene;

/**
 * agent返回的启动UE场景消息
 */
public class StartUeMsg extends CommonMsg<UeScene> {
}
