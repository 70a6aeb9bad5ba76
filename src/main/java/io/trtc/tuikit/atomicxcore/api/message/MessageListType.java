/*
 * Two message list kinds, HISTORY with code 0 and PINNED with code 1. getValue returns the code,
 * which equals the declaration position, and entries lists the constants in that order.
 */
package io.trtc.tuikit.atomicxcore.api.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MessageListType {
    HISTORY(0),
    PINNED(1);

    private static final EnumEntries<MessageListType> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    @NotNull
    public static EnumEntries<MessageListType> getEntries() {
        return entries;
    }

    MessageListType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
