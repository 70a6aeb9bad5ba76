package com.ss.android.melrevan.activity.receiver;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.melrevan.entrance.ResultCallback;

import bh0.l_2;
import bh0.m_2;

import jd0.m0_2;

import java.lang.ref.WeakReference;

/**
 * Keeps its presenter reference after each result, so every result is delivered while the
 * presenter is still reachable.
 */
public final class PresenterResultReceiver extends ResultReceiver {
    public WeakReference<ResultCallback> presenterRef;

    public PresenterResultReceiver(@l_2 ResultCallback presenter) {
        super(null);
        m0_2.q(presenter, "presenter");
        this.presenterRef = new WeakReference<>(presenter);
    }

    @Override // android.os.ResultReceiver
    public void onReceiveResult(int resultCode, @m_2 Bundle resultData) {
        WeakReference<ResultCallback> ref = this.presenterRef;
        // Once the presenter is collected, results are dropped without notice.
        ResultCallback callback = ref != null ? ref.get() : null;
        if (callback != null) {
            callback.onResult(resultCode, resultData);
        }
    }
}
