package io.trtc.tuikit.atomicxcore.api.view;

import rd0.a_2;
import rd0.c_2;

import uh0.l_2;

/**
 * Unlike the numbered enums here, this has no int value and no parse.
 */
public enum CoreViewType {
    PLAY_VIEW,
    PUSH_VIEW;

    private static final a_2 $ENTRIES = c_2.c(values());

    @l_2
    public static a_2<CoreViewType> getEntries() {
        return $ENTRIES;
    }
}
