/*
 * Maps the type string of a message received from an agent to the handler that processes it. Each
 * constant holds one handler instance, created when the enum loads, so every lookup of a type
 * reuses that same object.
 */
package com.garralin.ue.signal.enums;

import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.signal.handler.message.AbstractMessageHandler;
import com.garralin.ue.signal.handler.message.UnknownMsgHandler;
import com.garralin.ue.signal.handler.message.agent.CreateMsgHandler;
import com.garralin.ue.signal.handler.message.agent.RemoveMsgHandler;
import com.garralin.ue.signal.handler.message.agent.StartMsgHandler;
import com.garralin.ue.signal.handler.message.agent.StopMsgHandler;
import com.garralin.ue.signal.handler.message.agent.SystemMsgHandler;

import java.util.Arrays;

public enum AgentMsg {
    /** 停止ue游戏 */
    STOP("stop", "", new StopMsgHandler()),
    /** 启动ue游戏启动步骤 */
    START("start", "", new StartMsgHandler()),
    /** 创建ue游戏的消息 */
    CREATE("create", "", new CreateMsgHandler()),
    /** 删除ue游戏的消息 */
    REMOVE("remove", "", new RemoveMsgHandler()),
    /** 系统状态消息 */
    SYSTEM("system", "", new SystemMsgHandler()),
    /** agent状态消息 */
    STATUS("status", "",new UnknownMsgHandler("agent")),
    /** 其他消息 */
    UNKNOWN("unknown","未知消息",new UnknownMsgHandler("agent"));

    public String type;
    public String desc;
    public AbstractMessageHandler handler;

    /**
     * Scans the constants in declaration order and returns the first whose type equals the
     * argument, using a null-safe comparison. Null, or an unlisted type such as "restart", falls
     * back to UNKNOWN.
     */
    public static AgentMsg byType(String type) {
        return Arrays.stream(AgentMsg.values()).filter(item -> ObjectUtil.equal(item.type, type)).findFirst().orElse(AgentMsg.UNKNOWN);
    }

    AgentMsg(final String type, final String desc, final AbstractMessageHandler handler) {
        this.type = type;
        this.desc = desc;
        this.handler = handler;
    }
}
