package io.trtc.tuikit.atomicx.elnetia.util;

import bh0.l_2;

import xc0.a_2;
import xc0.c_2;

public enum PermissionType {

    MEDIA,

    STORAGE;

    /**
     * Created once, so getEntries() returns the same instance every call.
     */
    private static final a_2<PermissionType> ENTRIES = c_2.c(values());

    @l_2
    public static a_2<PermissionType> getEntries() {
        return ENTRIES;
    }
}
