/*
 * Enum of three contact online states, each tied to a fixed integer code (0, 1, 2) that getValue
 * returns, with getEntries giving the constants as one cached list.
 */
package io.trtc.tuikit.atomicxcore.api.contact;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ContactOnlineStatus {
    UNKNOWN(0),
    ONLINE(1),
    OFFLINE(2);

    private static final EnumEntries<ContactOnlineStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    ContactOnlineStatus(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<ContactOnlineStatus> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }
}
