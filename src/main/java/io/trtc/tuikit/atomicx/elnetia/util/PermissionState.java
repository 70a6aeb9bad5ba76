/*
 * Enumerates four permission outcomes: authorized, limited, denied and not yet determined. It
 * exposes them as a read-only EnumEntries list.
 */
package io.trtc.tuikit.atomicx.elnetia.util;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionState {

    AUTHORIZED,

    LIMITED,

    DENIED,

    NOT_DETERMINED;

    private static final EnumEntries<PermissionState> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PermissionState> getEntries() {
        return ENTRIES;
    }
}
