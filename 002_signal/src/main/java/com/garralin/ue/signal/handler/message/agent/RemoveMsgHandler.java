/*
 * Handles the removal-complete notice. The JSON payload is parsed into a RemoveUeMsg and passed,
 * with the sender, to UeAgentService.receiveRemoveUeMsg.
 */
package com.garralin.ue.signal.handler.message.agent;

import cn.hutool.json.JSONUtil;

import com.garralin.ue.common.data.msg.RemoveUeMsg;
import com.garralin.ue.common.util.SpringTool;
import com.garralin.ue.signal.handler.message.AbstractMessageHandler;
import com.garralin.ue.signal.service.UeAgentService;

/**
 * UE 注销完成
 *
 */
public class RemoveMsgHandler extends AbstractMessageHandler {

    @Override
    public void doHandle(Object sender, String payload) {
        UeAgentService agentService = SpringTool.getBean(UeAgentService.class);
        RemoveUeMsg msg = JSONUtil.toBean(payload, RemoveUeMsg.class);
        // The service is fetched per call; when the lookup yields null, the already parsed message
        // is silently dropped.
        if(agentService!=null){
            agentService.receiveRemoveUeMsg(sender,msg);
        }
    }
}
