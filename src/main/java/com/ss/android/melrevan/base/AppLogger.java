/*
 * Logging contract: initialise with an optional context, send named events with JSON parameters,
 * and flush pending events.
 */
package com.ss.android.melrevan.base;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONObject;

public interface AppLogger {
    void flush();

    void initMiniAppLog(@Nullable Context context);

    void onEventV3(@NotNull String str, @NotNull JSONObject jSONObject);
}
