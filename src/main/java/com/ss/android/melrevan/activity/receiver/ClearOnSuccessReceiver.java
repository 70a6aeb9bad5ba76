package com.ss.android.melrevan.activity.receiver;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.melrevan.entrance.ResultCallback;

import bh0.l_2;
import bh0.m_2;

import jd0.m0_2;

import java.lang.ref.WeakReference;

public final class ClearOnSuccessReceiver extends ResultReceiver {
    public WeakReference<ResultCallback> presenterRef;

    public ClearOnSuccessReceiver(@l_2 ResultCallback presenter) {
        // A null handler makes send() call onReceiveResult directly on the sending thread.
        super(null);
        m0_2.q(presenter, "presenter");
        this.presenterRef = new WeakReference<>(presenter);
    }

    // Drops the presenter once it reports the result as handled.
    @Override // android.os.ResultReceiver
    public void onReceiveResult(int resultCode, @m_2 Bundle resultData) {
        WeakReference<ResultCallback> clearRef;
        ResultCallback callback;
        WeakReference<ResultCallback> ref = this.presenterRef;
        // The presenter is held weakly, so a collected presenter drops the result silently. After
        // onSuccess returns true, the reference is cleared and later results are ignored.
        if (ref != null && (callback = ref.get()) != null && callback.onSuccess(resultCode, resultData) && (clearRef = this.presenterRef) != null) {
            clearRef.clear();
        }
    }
}
