/*
 * Callback receiving a result as a map of string keys to string values.
 */
package com.ss.android.melrevan.api;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public interface IMelreVanResultCallback {

    void onResult(@NotNull Map<String, String> map);
}
