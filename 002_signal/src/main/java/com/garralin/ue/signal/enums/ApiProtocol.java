/*
 * Names the four URL schemes, two for HTTP and two for WebSocket.
 */
package com.garralin.ue.signal.enums;

public enum ApiProtocol {
    http,
    https,
    ws,
    wss
}
