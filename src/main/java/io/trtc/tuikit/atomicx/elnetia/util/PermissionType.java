/*
 * Names the two permission kinds, media and storage, and exposes them through an EnumEntries list
 * built once from values().
 */
package io.trtc.tuikit.atomicx.elnetia.util;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionType {

    MEDIA,

    STORAGE;

    private static final EnumEntries<PermissionType> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PermissionType> getEntries() {
        return ENTRIES;
    }
}
