/*
 * Direction of a recorded call, with each constant carrying an integer code from 0 (Unknown) to 3
 * (Outgoing) through getValue.
 */
package io.trtc.tuikit.atomicxcore.api.call;

public enum CallDirection {
    Unknown(0),
    Missed(1),
    Incoming(2),
    Outgoing(3);

    private final int value;

    CallDirection(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
