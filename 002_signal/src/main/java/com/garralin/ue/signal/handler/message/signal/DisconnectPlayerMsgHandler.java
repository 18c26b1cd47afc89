/*
 * Reads playerId from the JSON payload and asks the manager to close that player's scene
 * connection; the sender itself is not used.
 */
package com.garralin.ue.signal.handler.message.signal;

import cn.hutool.json.JSONUtil;

import com.garralin.ue.signal.dto.msg.streamer.DisconnectPlayer;
import com.garralin.ue.signal.handler.message.AbstractMessageHandler;

/**
 * 信令端要求断开指定浏览器的连接
 *
 */
public class DisconnectPlayerMsgHandler extends AbstractMessageHandler {

    @Override
    public void doHandle(Object sender, String payload) {
        DisconnectPlayer player = JSONUtil.toBean(payload, DisconnectPlayer.class);
        ueManage.closePlayScene(player.getPlayerId());
    }
}
