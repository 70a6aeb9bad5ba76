/*
 * Holds the settings and shared state for polling the top activity on the main thread: the
 * packages to ignore, the attempt limit and delay, the result callback, and a main-looper Handler
 * that runs each poll. TopActivityPoller reads these fields and increments attempts, and cancel
 * stops any further polling.
 */
package com.ss.android.melrevan.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

public final class TopActivityDetector implements Cancellable {
    public final Context context;
    public final Set<String> ignorePackages;
    public final int maxAttempts;
    public final long intervalMillis;
    public final Function1<DetectResult, Unit> onResult;
    public final Handler handler;
    /**
     * Volatile so that a cancel issued from another thread is seen by polls running on the main
     * thread.
     */
    public volatile boolean cancelled;
    /**
     * Incremented by TopActivityPoller on each poll that finds neither an ignored package nor
     * another app.
     */
    public int attempts;

    public TopActivityDetector(@NotNull Context context, 
                              @NotNull Set<String> ignorePackages,
                              int maxAttempts, 
                              long intervalMillis, 
                              @NotNull Function1<? super DetectResult, Unit> onResult) {
        this.context = context;
        this.ignorePackages = ignorePackages;
        this.maxAttempts = maxAttempts;
        this.intervalMillis = intervalMillis;
        this.onResult = (Function1<DetectResult, Unit>) onResult;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void cancel() {
        this.cancelled = true;
        // A null token removes every pending runnable and message on this handler, so no queued
        // poll runs. The flag also stops a poll that is already running from posting another.
        this.handler.removeCallbacksAndMessages(null);
    }

}
