package com.ss.android.melrevan.api;

import bh0.l_2;

import org.json.JSONObject;

public interface IMelreVanEventCallback {

    /**
     * Receives an event name with its JSON parameters, both annotated non-null.
     */
    void onEvent(@l_2 String str, @l_2 JSONObject jSONObject);
}
