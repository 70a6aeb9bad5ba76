/*
 * Observable delegate behind WhitelistLoader's status property: after each assignment it forwards
 * the new status to the loader's listener. afterChange fires on every set, even one that repeats
 * the current value, on the thread that made the assignment.
 */
package com.tencent.aegis.core.http;

import org.jetbrains.annotations.NotNull;

import kotlin.properties.ObservableProperty;

import kotlin.reflect.KProperty;

public final class WhiteListStatusObserver extends ObservableProperty {
    final Object initialValue;
    final WhitelistLoader loader;

    @Override
    public void afterChange(@NotNull KProperty property, Object oldValue, Object newValue) {
        WhitelistLoader.WhiteListStatus whiteListStatus = (WhitelistLoader.WhiteListStatus) newValue;
        WhitelistLoader.WhiteListStatus oldWhiteListStatus = (WhitelistLoader.WhiteListStatus) oldValue;
        this.loader.listener.invoke(whiteListStatus);
    }

    public WhiteListStatusObserver(Object initialValue, Object startValue, WhitelistLoader loader) {
        super(startValue);
        this.initialValue = initialValue;
        this.loader = loader;
    }
}
