package com.volcengine.VolcApiEngine.runtime;

/**
 * Holds the protocol state (instance ids, variables) shared by sender and consumer.
 */
public class MessageBase {
    public final ProtoImpl proto = new ProtoImpl();
}
