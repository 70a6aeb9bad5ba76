/*
 * An Instrumentation activity monitor that passes each result code and bundle given to
 * onStartActivityResult on to an optional callback, and does nothing when the callback is null.
 * onStartActivity returns whatever the base monitor returns, so this class adds no interception of
 * its own.
 */
package com.ss.android.melrevan.utils;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("NewApi")
public final class DyActivityResultMonitor extends Instrumentation.ActivityMonitor {
    @Nullable
    private final ResultCallback callback;

    public DyActivityResultMonitor(@Nullable ResultCallback callback) {
        this.callback = callback;
    }

    @Nullable
    public final ResultCallback getCallback() {
        return callback;
    }

    @Nullable
    @Override
    public Instrumentation.ActivityResult onStartActivity(@NotNull Intent intent) {
        return super.onStartActivity(intent);
    }

    @Override
    final public void onStartActivityResult(int code, @Nullable Bundle bundle) {
        ResultCallback origin = this.callback;
        if (origin != null) {
            origin.onResult(code, bundle);
        }
    }
}
