package com.ss.android.melrevan.base;

/**
 * The one AppLogger of the process; MelreVan creates it on first use.
 */
public final class AppLogHolder {
    public static AppLogger logger;
}
