/*
 * Static slots shared across the process for an event callback, a result callback and a source
 * tag; the callbacks start null, the tag empty.
 */
package com.ss.android.melrevan.core;

import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.api.IMelreVanEventCallback;
import com.ss.android.melrevan.api.IMelreVanResultCallback;

public final class MelreVanGlobals {
    public static final MelreVanGlobals INSTANCE = new MelreVanGlobals();
    @Nullable
    public static IMelreVanEventCallback eventCallback;
    @Nullable
    public static IMelreVanResultCallback resultCallback;
    @Nullable
    public static String sourceTag = "";
}
