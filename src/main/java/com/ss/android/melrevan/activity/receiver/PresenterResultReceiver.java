/*
 * Passes every result delivered through Android's ResultReceiver to a weakly held ResultCallback's
 * onFailure; unlike the clear-on-success receiver it never clears the reference, so repeated
 * results all reach the callback while it is still reachable.
 */
package com.ss.android.melrevan.activity.receiver;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.melrevan.entrance.ResultCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class PresenterResultReceiver extends ResultReceiver {
    public WeakReference<ResultCallback> presenterRef;

    public PresenterResultReceiver(@NotNull ResultCallback presenter) {
        super(null);
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        this.presenterRef = new WeakReference<>(presenter);
    }

    @Override // android.os.ResultReceiver
    public void onReceiveResult(int resultCode, @Nullable Bundle resultData) {
        WeakReference<ResultCallback> ref = this.presenterRef;
        // If the callback has been garbage-collected, the result is silently dropped.
        ResultCallback callback = ref != null ? ref.get() : null;
        if (callback != null) {
            callback.onFailure(resultCode, resultData);
        }
    }
}
