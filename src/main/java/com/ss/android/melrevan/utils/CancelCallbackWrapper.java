/*
 * Turns a nullable RouteCallback into a no-argument Kotlin function that reports a cancel. With a
 * null callback, invoking it does nothing and still returns Unit.
 */
package com.ss.android.melrevan.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CancelCallbackWrapper extends Lambda implements Function0 {
    public final MelreVanRouteUtils.RouteCallback callback;

    public CancelCallbackWrapper(MelreVanRouteUtils.RouteCallback routeCallback) {
        // An arity of 0 tells the Kotlin Lambda base class that this function takes no arguments.
        super(0);
        this.callback = routeCallback;
    }

    @Override
    public final Object invoke() {
        MelreVanRouteUtils.RouteCallback routeCallback = this.callback;
        if (routeCallback != null) {
            routeCallback.onCancel();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
