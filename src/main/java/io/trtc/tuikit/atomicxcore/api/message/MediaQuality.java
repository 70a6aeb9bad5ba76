package io.trtc.tuikit.atomicxcore.api.message;

import rd0.a_2;
import rd0.c_2;

import uh0.l_2;

/**
 * Each constant carries its own int, read through getValue. This enum has no reverse lookup.
 */
public enum MediaQuality {
    THUMBNAIL(0),
    STANDARD(1),
    ORIGINAL(2);

    private static final a_2<MediaQuality> entries = c_2.c(values());
    private final int value;

    @l_2
    public static a_2<MediaQuality> getEntries() {
        return entries;
    }

    MediaQuality(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
