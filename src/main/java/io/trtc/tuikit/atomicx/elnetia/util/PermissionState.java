package io.trtc.tuikit.atomicx.elnetia.util;

import bh0.l_2;

import xc0.a_2;
import xc0.c_2;

public enum PermissionState {

    AUTHORIZED,

    LIMITED,

    DENIED,

    NOT_DETERMINED;

    /**
     * Created once, so getEntries() returns the same instance every call.
     */
    private static final a_2<PermissionState> ENTRIES = c_2.c(values());

    @l_2
    public static a_2<PermissionState> getEntries() {
        return ENTRIES;
    }
}
