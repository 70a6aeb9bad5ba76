/*
 * Holds two replaceable ILogcat sinks shared by the library: a default one that forwards to
 * android.util.Log, and a debug one that Aegis writes its own messages to.
 */
package com.tencent.aegis.core;

import android.util.Log;

import androidx.annotation.NonNull;

public final class ILogcatKt {

    private static @NonNull ILogcat defaultLogcat = new ILogcat() {
        @Override
        public void d(@NonNull String tag, @NonNull String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void i(@NonNull String tag, @NonNull String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void e(@NonNull String tag, @NonNull String msg) {
            Log.e(tag, msg);
        }
    };

    public static final @NonNull ILogcat getDefaultLogcat() {
        return ILogcatKt.defaultLogcat;
    }

    public static final void setDefaultLogcat(@NonNull ILogcat iLogcat) {
        ILogcatKt.defaultLogcat = iLogcat;
    }

    /**
     * Static fields initialize in textual order, so this picks up the android.util.Log sink at
     * class load; a later setDefaultLogcat call does not change it.
     */
    private static @NonNull ILogcat debugLogcat = defaultLogcat;

    public static final @NonNull ILogcat getDebugLogcat() {
        return ILogcatKt.debugLogcat;
    }

    public static final void setDebugLogcat(@NonNull ILogcat iLogcat) {
        ILogcatKt.debugLogcat = iLogcat;
    }
}
