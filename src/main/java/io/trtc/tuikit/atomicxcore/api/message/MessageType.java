/*
 * Lists eleven message kinds from UNKNOWN through STREAM with codes 0 to 10 in declaration order,
 * so getValue matches ordinal() for each. entries returns them in order, and no code-to-constant
 * parse exists here.
 */
package io.trtc.tuikit.atomicxcore.api.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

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

    private static final EnumEntries<MessageType> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    @NotNull
    public static EnumEntries<MessageType> getEntries() {
        return entries;
    }

    MessageType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
