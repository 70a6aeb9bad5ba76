/*
 * Reasons a call ended, each mapped to a sequential integer code from 0 to 9; this enum has no
 * reverse lookup from code to constant.
 */
package io.trtc.tuikit.atomicxcore.api.call;

public enum CallEndReason {
    Unknown(0),
    Hangup(1),
    Reject(2),
    NoResponse(3),
    Offline(4),
    LineBusy(5),
    Canceled(6),
    OtherDeviceAccepted(7),
    OtherDeviceReject(8),
    EndByServer(9);

    private final int value;

    CallEndReason(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
