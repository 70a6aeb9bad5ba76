package io.trtc.tuikit.atomicxcore.api.message;

import rd0.a_2;
import rd0.c_2;

import uh0.l_2;

/**
 * Values 0..10 follow declaration order, with UNKNOWN at 0. getValue gives the int, and this enum
 * has no parse.
 */
public enum MessageType {
    UNKNOWN(0),
    TEXT(1),
    IMAGE(2),
    VIDEO(3),
    AUDIO(4),
    FILE(5),
    FACE(6),
    TIPS(7),
    CUSTOM(8),
    MERGED(9),
    STREAM(10);

    private static final a_2<MessageType> entries = c_2.c(values());
    private final int value;

    @l_2
    public static a_2<MessageType> getEntries() {
        return entries;
    }

    MessageType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
