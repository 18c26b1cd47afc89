/*
 * Carries the system report of the agent as a map; equality ignores the inherited type.
 */
package com.garralin.ue.common.data.msg;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * agent上报的节点系统信息
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class SystemMsg extends BaseMessage {
    private Map<String, Object> system;
}
