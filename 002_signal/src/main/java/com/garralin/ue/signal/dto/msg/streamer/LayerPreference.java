/*
 * Defines the "layerPreference" message, which pairs a player ID with a spatial and a temporal
 * layer number; either number may be null.
 */
package com.garralin.ue.signal.dto.msg.streamer;

import com.garralin.ue.common.data.msg.BaseMessage;

import lombok.Data;

/**
 * <p>
 * model
 * </p>
 *
 */
@Data
public class LayerPreference extends BaseMessage {
    private String playerId;
    private Integer spatialLayer;
    private Integer temporalLayer;

    public LayerPreference() {
        super("layerPreference");
    }
}
