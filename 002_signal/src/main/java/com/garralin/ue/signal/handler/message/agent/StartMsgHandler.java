/*
 * Handles the start-complete notice. The JSON payload is parsed into a StartUeMsg and handed, with
 * the sender, to UeAgentService.receiveStartUeMsg.
 */
package com.garralin.ue.signal.handler.message.agent;

import cn.hutool.json.JSONUtil;

import com.garralin.ue.common.data.msg.StartUeMsg;
import com.garralin.ue.common.util.SpringTool;
import com.garralin.ue.signal.handler.message.AbstractMessageHandler;
import com.garralin.ue.signal.service.UeAgentService;

/**
 * UE 开启完成
 *
 */
public class StartMsgHandler extends AbstractMessageHandler {

    @Override
    public void doHandle(Object sender, String payload) {
        UeAgentService agentService = SpringTool.getBean(UeAgentService.class);
        StartUeMsg msg = JSONUtil.toBean(payload, StartUeMsg.class);
        // The service is fetched on each call; a null lookup means the parsed message is discarded
        // without any log.
        if(agentService!=null){
            agentService.receiveStartUeMsg(sender,msg);
        }
    }
}
