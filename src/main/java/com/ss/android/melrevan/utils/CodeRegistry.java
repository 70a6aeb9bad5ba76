/*
 * Holds one shared, nullable map from strings to integer codes, which stays null until a caller
 * assigns it.
 */
package com.ss.android.melrevan.utils;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class CodeRegistry {

    @Nullable
    public static Map<String, Integer> codes;

    public static final CodeRegistry INSTANCE = new CodeRegistry();
}
