/*
 * Defines the "config" message: its type name goes to BaseMessage, and its PeerConnection options
 * stay raw JSON.
 */
package com.garralin.ue.signal.dto.msg.signal;

import cn.hutool.json.JSONObject;

import com.garralin.ue.common.data.msg.BaseMessage;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * <p>
 * model
 * </p>
 *
 */
@Data
@AllArgsConstructor
public class Config extends BaseMessage {
    /**
     * 以原始 JSON 形式保存的 PeerConnection 配置
     */
    private JSONObject peerConnectionOptions;

    public Config() {
        super("config");
        // Empty, not null, until options are added.
        peerConnectionOptions = new JSONObject();
    }
}
