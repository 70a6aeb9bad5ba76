package com.ss.android.melrevan.activity;

import hc0.r2_2;

import id0.l_2;

import jd0.o0_2;

import app.melrevan.report.MelreVanReporter;

public final class ContinuePayFailLogger extends o0_2 implements l_2 {
    public static final ContinuePayFailLogger ContinuePayFailLogger_instance = new ContinuePayFailLogger();

    public ContinuePayFailLogger() {
        super(1);
    }

    @Override
    public Object invoke(Object failMsgObject) {
        String failMsg = (String) failMsgObject;
        MelreVanReporter.logException$default(MelreVanReporter.INSTANCE, "start_activity_exception: " + failMsg + " with h5 intent by continue pay", null, 0L, 6);
        return r2_2.a;
    }
}
