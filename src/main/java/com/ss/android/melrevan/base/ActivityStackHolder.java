package com.ss.android.melrevan.base;

import android.app.Activity;

import hc0.i0_2;
import hc0.k0_2;

import java.util.Stack;

public final class ActivityStackHolder {
    public static final ActivityStackHolder INSTANCE = new ActivityStackHolder();
    public static final i0_2 activityStackLazy = k0_2.b(StackFactory.INSTANCE);

    /**
     * Stack methods are synchronized individually, but iterating still needs outside locking
     * against concurrent pushes.
     */
    public final Stack<Activity> getActivityStack() {
        return (Stack) activityStackLazy.getValue();
    }
}
