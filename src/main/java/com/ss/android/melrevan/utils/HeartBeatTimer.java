package com.ss.android.melrevan.utils;

import android.os.CountDownTimer;

/**
 * Reports a counted heart beat each tick while the target app handles the payment; at the end the
 * heart beat is cancelled as COUNTDOWN_CANCEL.
 */
public final class HeartBeatTimer extends CountDownTimer {
    public final HeartBeatReporter reporter;
    public final String label;

    public HeartBeatTimer(HeartBeatReporter reporter, String label, long millis, long tick) {
        super(millis, tick);
        this.reporter = reporter;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        reporter.beatCount++;
        HeartBeatReporter.reportBeat(reporter, label, reporter.beatCount, null, 4);
    }

    @Override
    public void onFinish() {
        reporter.cancelHeartBeat("COUNTDOWN_CANCEL", null);
    }
}
