package com.syvonia.vpnapp.model;

/**
 * Posted on the EventBus when the VPN connects or disconnects.
 */
public class ConnectionStatusEvent {
    private final boolean connected;

    public ConnectionStatusEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
