package io.trtc.tuikit.atomicxcore.api.message;

import rd0.a_2;
import rd0.c_2;

import uh0.l_2;

/**
 * getValue returns each constant's int, 0 or 1. There is no parse method to map an int back.
 */
public enum MessageForwardType {
    SEPARATE(0),
    MERGED(1);

    private static final a_2<MessageForwardType> entries = c_2.c(values());
    private final int value;

    @l_2
    public static a_2<MessageForwardType> getEntries() {
        return entries;
    }

    MessageForwardType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
