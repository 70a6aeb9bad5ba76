/*
 * Reports the start and end of phone calls to a CallStateListener as 3 (connected) and 4
 * (disconnected). On API 31 and above it watches AudioManager mode changes on the main executor.
 * Below that it registers a PhoneStateListener for call state and adds a 5-second follow-up check.
 * destroy repeats the same version test to unregister whichever source the constructor chose.
 * Without an application context, the constructor returns with nothing registered.
 */
package com.tencent.cloud.tuikit.engine.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class CallStateMonitor {
    private static final String TAG                             = "CallStateMonitor";
    /**
     * These are this class's own codes for the listener; they are not TelephonyManager state
     * values.
     */
    private static final int    CALL_STATE_CONNECTED            = 3;
    private static final int    CALL_STATE_DISCONNECTED         = 4;
    /**
     * Matches the API level of Android S, the first level where addOnModeChangedListener exists.
     */
    private static final int    ANDROID_BUILD_VERSION_S         = 31;

    private TelephonyManager     mTelephonyManager;
    private AudioManager         mAudioManager;
    private TelephonyStateListener mTelephonyStateListener;
    private AudioModeListener    mAudioModeListener;

    public CallStateMonitor(CallStateListener listener) {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            Log.e(TAG, "CallStateMonitor init failed. Context is null");
            return;
        }
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= ANDROID_BUILD_VERSION_S) {
            mAudioModeListener = new AudioModeListener(listener);
            Executor executor = context.getMainExecutor();
            mAudioManager.addOnModeChangedListener(executor, mAudioModeListener);
        } else {
            mTelephonyStateListener = new TelephonyStateListener(listener);
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mTelephonyManager.listen(mTelephonyStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void destroy() {
        if (Build.VERSION.SDK_INT >= ANDROID_BUILD_VERSION_S) {
            mAudioManager.removeOnModeChangedListener(mAudioModeListener);
        } else if (mTelephonyManager != null && mTelephonyStateListener != null) {
            mTelephonyManager.listen(mTelephonyStateListener, PhoneStateListener.LISTEN_NONE);
            // Cancelling the pending check stops a late disconnect report after destroy.
            mTelephonyStateListener.cancelCallEndTimeout();
        }
    }

    @SuppressLint("NewApi")
    public static class AudioModeListener implements AudioManager.OnModeChangedListener {
        private boolean                mInCall       = false;
        private final CallStateListener mListener;

        public AudioModeListener(CallStateListener listener) {
            mListener = listener;
        }

        @Override
        public void onModeChanged(int mode) {
            if (mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL) {
                mInCall = true;
                mListener.onCallStateChanged(CALL_STATE_CONNECTED);
            } else {
                if (mInCall) {
                    mListener.onCallStateChanged(CALL_STATE_DISCONNECTED);
                    mInCall = false;
                }
            }
        }
    }

    /**
     * Non-static because the timeout task reads the outer class's mTelephonyManager.
     */
    public class TelephonyStateListener extends PhoneStateListener {
        private final long mCallEndTimeoutMs = TimeUnit.SECONDS.toMillis(5);
        private Runnable                    mCallEndTimeoutTask;
        private final Handler               mHandler = 
                new Handler(Looper.getMainLooper());
        private final CallStateListener      mListener;

        public TelephonyStateListener(CallStateListener listener) {
            mListener = listener;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mListener.onCallStateChanged(CALL_STATE_CONNECTED);
                    scheduleCallEndTimeout();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    cancelCallEndTimeout();
                    mListener.onCallStateChanged(CALL_STATE_DISCONNECTED);
                    break;
                default:
                    break;
            }
        }

        /**
         * Five seconds after OFFHOOK, the task polls the call state once and reports disconnected
         * if the state is already IDLE. It is not rescheduled, so a call still active at that
         * point relies on the IDLE callback alone. Example: OFFHOOK at t=0 and IDLE at t=2 cancel
         * the task, so it never runs.
         */
        private void scheduleCallEndTimeout() {
            // Cancelling first leaves at most one pending check when OFFHOOK repeats.
            cancelCallEndTimeout();
            mCallEndTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    if (mTelephonyManager.getCallState() ==
                            TelephonyManager.CALL_STATE_IDLE) {
                        cancelCallEndTimeout();
                        mListener.onCallStateChanged(CALL_STATE_DISCONNECTED);
                    }
                }
            };
            mHandler.postDelayed(mCallEndTimeoutTask, mCallEndTimeoutMs);
        }

        private void cancelCallEndTimeout() {
            if (mCallEndTimeoutTask != null) {
                mHandler.removeCallbacks(mCallEndTimeoutTask);
                mCallEndTimeoutTask = null;
            }
        }
    }

    public interface CallStateListener {
        void onCallStateChanged(int state);
    }
}
