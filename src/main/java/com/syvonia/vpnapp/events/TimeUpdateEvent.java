package com.syvonia.vpnapp.events;

/**
 * Posted on the EventBus each second while connected, after the reward balance has changed.
 */
public class TimeUpdateEvent {
}
