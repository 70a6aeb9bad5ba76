/*
 * Participant states in a call with integer codes from 0 to 2, where None is zero.
 */
package io.trtc.tuikit.atomicxcore.api.call;

public enum CallParticipantStatus {
    None(0),
    Waiting(1),
    Accept(2);

    private final int value;

    CallParticipantStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
