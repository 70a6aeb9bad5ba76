package com.tencent.aegis.core.http;

import bh0.l_2;

import pd0.c_2;

import td0.o_2;

public final class WhiteListStatusObserver extends c_2 {
    final Object initialValue;
    final WhitelistLoader loader;

    @Override
    public void afterChange(@l_2 o_2 property, Object oldValue, Object newValue) {
        WhitelistLoader.WhiteListStatus whiteListStatus = (WhitelistLoader.WhiteListStatus) newValue;
        WhitelistLoader.WhiteListStatus oldWhiteListStatus = (WhitelistLoader.WhiteListStatus) oldValue;
        this.loader.listener.invoke(whiteListStatus);
    }

    /**
     * Only startValue seeds the delegate; initialValue is just stored.
     */
    public WhiteListStatusObserver(Object initialValue, Object startValue, WhitelistLoader loader) {
        super(startValue);
        this.initialValue = initialValue;
        this.loader = loader;
    }
}
