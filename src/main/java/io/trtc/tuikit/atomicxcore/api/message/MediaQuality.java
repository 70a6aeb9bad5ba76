/*
 * Names three media quality levels with codes 0, 1 and 2 in declaration order, and getValue
 * returns the code. entries lists the constants in that order, and no code-to-constant lookup
 * exists here.
 */
package io.trtc.tuikit.atomicxcore.api.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MediaQuality {
    THUMBNAIL(0),
    STANDARD(1),
    ORIGINAL(2);

    private static final EnumEntries<MediaQuality> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    @NotNull
    public static EnumEntries<MediaQuality> getEntries() {
        return entries;
    }

    MediaQuality(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
