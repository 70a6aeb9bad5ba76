package com.ss.android.melrevan.utils;

public final class PaySourceHolder {
    public static String paySource;
}
