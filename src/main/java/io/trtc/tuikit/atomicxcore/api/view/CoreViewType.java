/*
 * Two view kinds, PLAY_VIEW and PUSH_VIEW. Their entries list is built once from values() and
 * returned by getEntries.
 */
package io.trtc.tuikit.atomicxcore.api.view;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CoreViewType {
    PLAY_VIEW,
    PUSH_VIEW;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CoreViewType> getEntries() {
        return $ENTRIES;
    }
}
