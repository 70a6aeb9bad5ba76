package io.trtc.tuikit.atomicxcore.api.message;

import rd0.a_2;
import rd0.c_2;

import uh0.l_2;

/**
 * getValue returns 0 or 1. This enum has no int-to-constant lookup.
 */
public enum MessageListType {
    HISTORY(0),
    PINNED(1);

    private static final a_2<MessageListType> entries = c_2.c(values());
    private final int value;

    @l_2
    public static a_2<MessageListType> getEntries() {
        return entries;
    }

    MessageListType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
