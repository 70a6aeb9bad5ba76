/*
 * Runs one poll of the top activity for a TopActivityDetector and either reports a DetectResult or
 * schedules the next poll on the detector's handler. It reads the top activity of the first of
 * this app's tasks that has one, then classifies its package as ignored, as another app, or as
 * nothing useful. An ignored or other-app package ends polling with a result; otherwise the poller
 * posts a new copy of itself until attempts reach maxAttempts. Each run therefore ends in one
 * result, one repost, or nothing when cancelled.
 */
package com.ss.android.melrevan.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TopActivityPoller implements Runnable {
    public final TopActivityDetector detector;

    public TopActivityPoller(TopActivityDetector topActivityDetector) {
        this.detector = topActivityDetector;
    }

    @Override
    public final void run() {
        if (!this.detector.cancelled) {
            Context context = this.detector.context;
            DetectResult detectTopActivityResult = null;
            ComponentName top;
            try {
                // "activity" is the ACTIVITY_SERVICE name. A missing service, or one of the wrong
                // type, leaves top null.
                Object systemService = context.getSystemService("activity");
                ActivityManager activityManager = systemService instanceof ActivityManager
                        ? (ActivityManager) systemService : null;
                if (activityManager != null) {
                    // getAppTasks lists only the calling app's own tasks. Any exception thrown
                    // here is caught below and treated as having no top activity.
                    List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                    if (appTasks != null) {
                        // first task that has a top activity
                        ActivityManager.AppTask foundTask = null;
                        for (ActivityManager.AppTask task : appTasks) {
                            if (task.getTaskInfo().topActivity != null) {
                                foundTask = task;
                                break;
                            }
                        }
                        ActivityManager.RecentTaskInfo taskInfo;
                        if (foundTask != null && (taskInfo = foundTask.getTaskInfo()) != null) {
                            top = taskInfo.topActivity;
                        } else {
                            top = null;
                        }
                    } else {
                        top = null;
                    }
                } else {
                    top = null;
                }
            } catch (Exception e) {
                top = null;
            }
            String packageName = top != null ? top.getPackageName() : null;
            // A null or empty package name is neither ignored nor another app, so it falls through
            // to a retry.
            boolean isIgnored = packageName != null && packageName.length() != 0
                    && this.detector.ignorePackages.contains(packageName);
            // another app, not ignored, is on top
            boolean isOtherApp = packageName != null && packageName.length() != 0
                    && !Intrinsics.areEqual(packageName, this.detector.context.getPackageName())
                    && !isIgnored;
            // The ignore test takes priority over the other-app test and finishes with isDetected
            // false. For example, a package listed in ignorePackages yields DetectResult(false,
            // top) at once, with no further polls.
            if (isIgnored) {
                detectTopActivityResult = new DetectResult(false, top);
            } else if (isOtherApp) {
                detectTopActivityResult = new DetectResult(true, top);
            } else if (!this.detector.cancelled) {
                TopActivityDetector topActivityDetector = this.detector;
                if (++topActivityDetector.attempts < topActivityDetector.maxAttempts) {
                    if (!topActivityDetector.cancelled) {
                        // A new poller is posted each time, so cancel's removeCallbacksAndMessages
                        // can drop it from the queue.
                        topActivityDetector.handler.postDelayed(new TopActivityPoller(topActivityDetector),
                                topActivityDetector.intervalMillis);
                    }
                } else {
                    detectTopActivityResult = new DetectResult(false, top);
                }
            }
            if (detectTopActivityResult != null) {
                // The callback runs on the thread executing this poll, which is the main looper
                // when the poll comes from the detector's handler.
                this.detector.onResult.invoke(detectTopActivityResult);
            }
        }
    }
}
