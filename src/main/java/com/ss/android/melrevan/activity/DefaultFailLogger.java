/*
 * Stateless one-argument function, shared through DefaultFailLogger_instance, that takes a failure
 * message when a start-activity call fails. It sends the message to MelreVanReporter as an
 * exception marked as the default H5 path, then returns Unit.
 */
package com.ss.android.melrevan.activity;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.melrevan.report.MelreVanReporter;

public final class DefaultFailLogger extends Lambda implements Function1 {
    public static final DefaultFailLogger DefaultFailLogger_instance = new DefaultFailLogger();

    public DefaultFailLogger() {
        super(1);
    }

    @Override
    public Object invoke(Object failMsgObject) {
        String failMsg = (String) failMsgObject;
        MelreVanReporter.reportException$default(MelreVanReporter.INSTANCE, "start_activity_exception: " + failMsg + " with h5 intent by default", null, 0L, 6);
        return Unit.INSTANCE;
    }
}
