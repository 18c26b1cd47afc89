/*
 * Base of the message handlers. Its constructor fetches the UeManageHandler bean via SpringTool,
 * so handlers built with new can still reach the manager through ueManage.
 */
package com.garralin.ue.signal.handler.message;

import com.garralin.ue.common.util.SpringTool;
import com.garralin.ue.signal.handler.UeManageHandler;

import lombok.Data;

/**
 * UE 传递的不同消息处理
 *
 */
@Data
public abstract class AbstractMessageHandler {

    public UeManageHandler ueManage;

    public AbstractMessageHandler(){
        this.ueManage = SpringTool.getBean(UeManageHandler.class);
    }

    /**
     * 处理UE发送的不同类型消息
     * @param sender 消息发送方
     * @param payload 具体消息
     */
    public abstract void doHandle(Object sender,String payload);

}
