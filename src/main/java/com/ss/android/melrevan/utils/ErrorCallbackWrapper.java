/*
 * Turns a nullable RouteCallback into a one-argument Kotlin function that passes a failure message
 * to onError. With a null callback, invoking it does nothing.
 */
package com.ss.android.melrevan.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorCallbackWrapper extends Lambda implements Function1 {
    public final MelreVanRouteUtils.RouteCallback callback;

    public ErrorCallbackWrapper(MelreVanRouteUtils.RouteCallback routeCallback) {
        super(1);
        this.callback = routeCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to String before the callback is checked, so a value of any other
        // type throws ClassCastException even when the callback is null.
        String failMsg = (String) obj;
        MelreVanRouteUtils.RouteCallback routeCallback = this.callback;
        if (routeCallback != null) {
            routeCallback.onError(failMsg);
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
