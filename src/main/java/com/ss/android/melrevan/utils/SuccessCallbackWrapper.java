/*
 * Turns a nullable RouteCallback into a no-argument Kotlin function that reports success. With a
 * null callback, invoking it does nothing and still returns Unit.
 */
package com.ss.android.melrevan.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SuccessCallbackWrapper extends Lambda implements Function0 {
    public final MelreVanRouteUtils.RouteCallback callback;

    public SuccessCallbackWrapper(MelreVanRouteUtils.RouteCallback routeCallback) {
        // An arity of 0 marks this as a function that takes no arguments for the Kotlin Lambda
        // base class.
        super(0);
        this.callback = routeCallback;
    }

    @Override
    public final Object invoke() {
        MelreVanRouteUtils.RouteCallback routeCallback = this.callback;
        if (routeCallback != null) {
            routeCallback.onSuccess();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
