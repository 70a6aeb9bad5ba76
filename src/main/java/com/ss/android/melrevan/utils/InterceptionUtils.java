package com.ss.android.melrevan.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Last start time (elapsedRealtime) of each order key, for the duplicate-order guard.
 */
public final class InterceptionUtils {
    public static final InterceptionUtils instance = new InterceptionUtils();
    public static final Map<String, Long> lastOrderTimeMap = new HashMap<>();
}
