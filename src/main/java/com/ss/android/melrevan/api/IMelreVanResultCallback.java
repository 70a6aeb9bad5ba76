package com.ss.android.melrevan.api;

import bh0.l_2;

import java.util.Map;

public interface IMelreVanResultCallback {

    /**
     * Receives the result as a non-null map of string keys to string values.
     */
    void onResult(@l_2 Map<String, String> map);
}
