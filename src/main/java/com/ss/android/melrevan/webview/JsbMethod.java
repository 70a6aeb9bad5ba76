/*
 * Base class for bridge handlers. JsBridge creates one per call by reflection, so subclasses need
 * a no-argument constructor.
 */
package com.ss.android.melrevan.webview;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONObject;

public abstract class JsbMethod {
    public abstract void handle(@Nullable Activity activity, @NotNull JSONObject params, @NotNull JsbCallback callback);
}
