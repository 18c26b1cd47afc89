/*
 * Handles system info from a node. The JSON payload is parsed into a SystemMsg, and only its
 * system field goes to UeAgentService.receiveNodeSystem.
 */
package com.garralin.ue.signal.handler.message.agent;

import cn.hutool.json.JSONUtil;

import com.garralin.ue.common.data.msg.SystemMsg;
import com.garralin.ue.common.util.SpringTool;
import com.garralin.ue.signal.handler.message.AbstractMessageHandler;
import com.garralin.ue.signal.service.UeAgentService;

/**
 * UE 系统信息
 *
 */
public class SystemMsgHandler extends AbstractMessageHandler {

    @Override
    public void doHandle(Object sender, String payload) {
        UeAgentService agentService = SpringTool.getBean(UeAgentService.class);
        SystemMsg msg = JSONUtil.toBean(payload, SystemMsg.class);
        // The service is fetched per call; a null lookup discards the message, after parsing has
        // already happened.
        if(agentService!=null){
            agentService.receiveNodeSystem(sender,msg.getSystem());
        }
    }
}
