/*
 * Base for JSON messages whose type field names the message kind; toJSONStr serializes the whole
 * object, including subclass fields.
 */
package com.garralin.ue.common.data.msg;

import cn.hutool.json.JSONUtil;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 消息基类，type为消息类型
 */
@Data
@NoArgsConstructor
public class BaseMessage {
    private String type;

    public BaseMessage(String type) {
        this.type = type;
    }

    public String toJSONStr() {
        return JSONUtil.toJsonStr(this);
    }
}
