/*
 * Supplies a per-install device id, cached in static fields and persisted in shared preferences.
 * getOrCreateDeviceId first reuses the cached value, then the stored one, and otherwise generates
 * and stores a new one; getUniqueId builds on that result.
 */
package com.ss.android.melrevan.base;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.Reference;
import java.security.SecureRandom;

public final class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();
    public static String deviceId = "";
    public static String uniqueId = "";

    @NotNull
    public final String getOrCreateDeviceId() {
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;
        if (deviceId.length() == 0) {
            // Without a live context there are no preferences, so a generated id lives only in
            // memory for this process.
            Reference<?> ref = ActivityRef.contextRef;
            Context context = ref != null ? (Context) ref.get() : null;
            if (context != null) {
                sharedPreferences = context.getSharedPreferences("dy_pay_device_info", 0);
            } else {
                sharedPreferences = null;
            }
            String value = "";
            if (sharedPreferences != null) {
                String string = sharedPreferences.getString("device_id", "");
                if (string != null) {
                    value = string;
                }
            }
            deviceId = value;
        } else {
            sharedPreferences = null;
        }
        if (deviceId.length() == 0) {
            // The millisecond time and a random number from 0 to 9999 are joined as text without
            // padding, so time 1000 with random 42 gives 100042.
            deviceId = "" + System.currentTimeMillis() + new SecureRandom().nextInt(10000);
            if (sharedPreferences != null) {
                editor = sharedPreferences.edit();
            } else {
                editor = null;
            }
            if (editor != null) {
                editor.putString("device_id", deviceId);
            }
            if (editor != null) {
                editor.apply();
            }
        }
        return deviceId;
    }

    @NotNull
    public final String getUniqueId() {
        if (uniqueId.length() == 0) {
            // Prefixes the literal 14_ to the device id, so 100042 becomes 14_100042, and caches
            // the result for later calls.
            uniqueId = "14_" + getOrCreateDeviceId();
        }
        return uniqueId;
    }
}
