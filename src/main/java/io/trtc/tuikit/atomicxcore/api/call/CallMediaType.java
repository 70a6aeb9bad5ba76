/*
 * Audio or video call type; codes start at 1, so no constant has the value zero.
 */
package io.trtc.tuikit.atomicxcore.api.call;

public enum CallMediaType {
    Audio(1),
    Video(2);

    private final int value;

    CallMediaType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
