package com.ss.android.melrevan.core;

import bh0.m_2;

import com.ss.android.melrevan.api.IMelreVanEventCallback;
import com.ss.android.melrevan.api.IMelreVanResultCallback;

/**
 * Static slots shared across the process. Assigning a callback replaces the previous one, so only
 * one of each is held.
 */
public final class MelreVanGlobals {
    public static final MelreVanGlobals INSTANCE = new MelreVanGlobals();
    @m_2
    public static IMelreVanEventCallback eventCallback;
    @m_2
    public static IMelreVanResultCallback resultCallback;
    @m_2
    public static String sourceTag = "";
}
