/*
 * Three load directions, OLDER, NEWER and BOTH, carrying codes 0, 1 and 2 in declaration order.
 * getValue returns the code and entries the constants, and no reverse lookup from a code exists
 * here.
 */
package io.trtc.tuikit.atomicxcore.api.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MessageLoadDirection {
    OLDER(0),
    NEWER(1),
    BOTH(2);

    private static final EnumEntries<MessageLoadDirection> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    @NotNull
    public static EnumEntries<MessageLoadDirection> getEntries() {
        return entries;
    }

    MessageLoadDirection(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
