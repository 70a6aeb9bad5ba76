/*
 * Chooses between the two AtomicLiveView kinds, PLAY_VIEW and PUSH_VIEW. The live view's shorter
 * constructors default to PLAY_VIEW.
 */
package io.trtc.tuikit.atomicxcore.api.view;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AtomicLiveViewType {
    PLAY_VIEW,
    PUSH_VIEW;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AtomicLiveViewType> getEntries() {
        return $ENTRIES;
    }
}
