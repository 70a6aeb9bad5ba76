/*
 * Two forwarding modes, SEPARATE with code 0 and MERGED with code 1, which getValue returns and
 * which match declaration order. entries lists both, and nothing parses a code back.
 */
package io.trtc.tuikit.atomicxcore.api.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MessageForwardType {
    SEPARATE(0),
    MERGED(1);

    private static final EnumEntries<MessageForwardType> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    @NotNull
    public static EnumEntries<MessageForwardType> getEntries() {
        return entries;
    }

    MessageForwardType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
