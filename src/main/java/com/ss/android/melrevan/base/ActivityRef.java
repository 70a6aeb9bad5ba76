package com.ss.android.melrevan.base;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The context the SDK was last handed (MelreVan sets it), held weakly so no Activity is kept alive.
 */
public final class ActivityRef {
    public static WeakReference<Context> contextRef;
}
