/*
 * Handles the stop notice. The JSON payload is parsed into a StopUeMsg and passed, with the
 * sender, to UeAgentService.receiveStopUeMsg.
 */
package com.garralin.ue.signal.handler.message.agent;

import cn.hutool.json.JSONUtil;

import com.garralin.ue.common.data.msg.StopUeMsg;
import com.garralin.ue.common.util.SpringTool;
import com.garralin.ue.signal.handler.message.AbstractMessageHandler;
import com.garralin.ue.signal.service.UeAgentService;

/**
 * UE 功能关闭
 *
 */
public class StopMsgHandler extends AbstractMessageHandler {

    @Override
    public void doHandle(Object sender, String payload) {
        UeAgentService agentService = SpringTool.getBean(UeAgentService.class);
        StopUeMsg msg = JSONUtil.toBean(payload, StopUeMsg.class);
        // The service is fetched on each call; when it is null, the parsed message is dropped
        // without a trace.
        if(agentService!=null){
            agentService.receiveStopUeMsg(sender,msg);
        }
    }
}
