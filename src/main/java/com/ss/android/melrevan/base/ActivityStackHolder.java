/*
 * Hands out one shared Stack of activities, created by StackFactory through a Kotlin lazy on the
 * first getActivityStack call and reused afterwards.
 */
package com.ss.android.melrevan.base;

import android.app.Activity;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.Stack;

public final class ActivityStackHolder {
    public static final ActivityStackHolder INSTANCE = new ActivityStackHolder();
    public static final Lazy activityStackLazy = LazyKt.lazy(StackFactory.INSTANCE);

    public final Stack<Activity> getActivityStack() {
        return (Stack) activityStackLazy.getValue();
    }
}
