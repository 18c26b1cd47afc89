/*
 * Base class of empty callbacks for agent node events: connect, disconnect, system data and scene
 * messages. A subclass overrides only the callbacks it needs, and any it leaves alone do nothing.
 */
package com.garralin.ue.signal.service;

import com.garralin.ue.common.data.msg.RemoveUeMsg;
import com.garralin.ue.common.data.msg.StartUeMsg;
import com.garralin.ue.common.data.msg.StopUeMsg;

import java.util.Map;

/**
 * @describe 智能匹配信令服务注入(由开发者继承)，继承其中一个接口即可
 */
public abstract class UeAgentService {

    public void nodeConnected(String address) {}

    public void nodeDisconnected(String address) {}

    public void receiveNodeSystem(Object address, Map<String, Object> system) {}

    public void receiveCreateUeMsg(Object address,RemoveUeMsg message) {}

    public void receiveStartUeMsg(Object address,StartUeMsg message) {}

    public void receiveStopUeMsg(Object address,StopUeMsg message) {}

    public void receiveRemoveUeMsg(Object address,RemoveUeMsg message) {}
}
