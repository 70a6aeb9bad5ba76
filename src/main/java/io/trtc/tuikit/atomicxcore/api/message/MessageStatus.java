/*
 * Lists eight message states from INIT through VIOLATION with codes 0 to 7 that follow declaration
 * order, so getValue equals ordinal() for every constant. entries returns them in that order, and
 * there is no reverse lookup.
 */
package io.trtc.tuikit.atomicxcore.api.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MessageStatus {
    INIT(0),
    SENDING(1),
    SEND_SUCCESS(2),
    SEND_FAIL(3),
    REVOKED(4),
    DELETED(5),
    LOCAL_IMPORTED(6),
    VIOLATION(7);

    private static final EnumEntries<MessageStatus> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    @NotNull
    public static EnumEntries<MessageStatus> getEntries() {
        return entries;
    }

    MessageStatus(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
