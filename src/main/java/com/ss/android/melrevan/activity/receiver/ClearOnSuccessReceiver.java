/*
 * Passes a result delivered through Android's ResultReceiver to a ResultCallback's onSuccess,
 * holding that callback only weakly so the receiver never keeps it alive; after onSuccess returns
 * true the reference is cleared and any later result is ignored.
 */
package com.ss.android.melrevan.activity.receiver;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.melrevan.entrance.ResultCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class ClearOnSuccessReceiver extends ResultReceiver {
    public WeakReference<ResultCallback> presenterRef;

    public ClearOnSuccessReceiver(@NotNull ResultCallback presenter) {
        // A null Handler makes onReceiveResult run on whichever thread calls send.
        super(null);
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        this.presenterRef = new WeakReference<>(presenter);
    }

    // Drops the presenter once it reports the result as handled.
    @Override // android.os.ResultReceiver
    public void onReceiveResult(int resultCode, @Nullable Bundle resultData) {
        WeakReference<ResultCallback> clearRef;
        ResultCallback callback;
        WeakReference<ResultCallback> ref = this.presenterRef;
        if (ref != null && (callback = ref.get()) != null && callback.onSuccess(resultCode, resultData) && (clearRef = this.presenterRef) != null) {
            clearRef.clear();
        }
    }
}
