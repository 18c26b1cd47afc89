package com.garralin.ue.common.data.msg;

import com.garralin.ue.common.data.UeScene;

/**
 * agent返回的移除UE场景消息
 */
public class RemoveUeMsg extends CommonMsg<UeScene> {
}
