package com.volcengine.VolcApiEngine;

/**
 * Receives the engine's outgoing events, each as a name and its JSON text.
 */
public interface IEventReceiver {
    void OnEvent(String eventName, String msg);
}
