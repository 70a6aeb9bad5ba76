/*
 * Cloud recording choice for a call: follow the console setting (0), force it on (1), or force it
 * off (2).
 */
package io.trtc.tuikit.atomicxcore.api.call;

public enum CloudRecordPolicy {
    FollowConsoleConfig(0),
    Enable(1),
    Disable(2);

    private final int value;

    CloudRecordPolicy(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
