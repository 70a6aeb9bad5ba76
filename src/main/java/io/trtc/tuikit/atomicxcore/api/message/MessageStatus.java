package io.trtc.tuikit.atomicxcore.api.message;

import rd0.a_2;
import rd0.c_2;

import uh0.l_2;

/**
 * Values run 0..7 in declaration order. getValue returns the int, and this enum has no parse for
 * reading it back.
 */
public enum MessageStatus {
    INIT(0),
    SENDING(1),
    SEND_SUCCESS(2),
    SEND_FAIL(3),
    REVOKED(4),
    DELETED(5),
    LOCAL_IMPORTED(6),
    VIOLATION(7);

    private static final a_2<MessageStatus> entries = c_2.c(values());
    private final int value;

    @l_2
    public static a_2<MessageStatus> getEntries() {
        return entries;
    }

    MessageStatus(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
