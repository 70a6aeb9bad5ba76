package io.trtc.tuikit.atomicxcore.api.message;

import rd0.a_2;
import rd0.c_2;

import uh0.l_2;

/**
 * getValue returns 0, 1 or 2. No parse exists here to turn an int back into a direction.
 */
public enum MessageLoadDirection {
    OLDER(0),
    NEWER(1),
    BOTH(2);

    private static final a_2<MessageLoadDirection> entries = c_2.c(values());
    private final int value;

    @l_2
    public static a_2<MessageLoadDirection> getEntries() {
        return entries;
    }

    MessageLoadDirection(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
