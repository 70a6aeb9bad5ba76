/*
 * Callback receiving an event name together with its JSON parameters.
 */
package com.ss.android.melrevan.api;

import org.jetbrains.annotations.NotNull;

import org.json.JSONObject;

public interface IMelreVanEventCallback {

    void onEvent(@NotNull String str, @NotNull JSONObject jSONObject);
}
