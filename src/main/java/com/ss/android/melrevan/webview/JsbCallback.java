/*
 * Result sink given to every JsbMethod; JsBridge implements both methods identically, forwarding
 * the message, code and optional data.
 */
package com.ss.android.melrevan.webview;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONObject;

public interface JsbCallback {
    void onSuccess(@NotNull String msg, int code, @Nullable JSONObject params);
    void onFailure(@NotNull String msg, int code, @Nullable JSONObject params);
}
