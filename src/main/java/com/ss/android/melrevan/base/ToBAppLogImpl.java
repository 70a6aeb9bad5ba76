/*
 * Implements AppLogger on top of AppLogHelper's static state. initMiniAppLog configures and
 * initialises the helper, then aligns the logger's stored user unique id with DeviceInfo's unique
 * id; onEventV3 and flush forward to the helper; getDeviceId reads the id from the helper's
 * config. Every AppLogger method catches any Throwable and does not rethrow it, so logging
 * failures never reach callers.
 */
package com.ss.android.melrevan.base;

import android.content.Context;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.miniapplog.AppLogConfig;
import com.ss.android.melrevan.miniapplog.AppLogHelper;

import config.ConfigStore;

import device.DeviceIdSource;

import kotlin.jvm.internal.Intrinsics;

import logger.AppLogInstance;

import org.json.JSONObject;

public final class ToBAppLogImpl implements AppLogger {
    @Override // com.ss.android.melrevan.base.AppLogger
    public void initMiniAppLog(@Nullable Context context) {
        try {
            AppLogConfig config = new AppLogConfig("1792", "outer_pay");
            config.appId = 101000690;
            // With a null context nothing is initialised, and AppLogHelper.logger keeps whatever
            // value it had.
            if (context != null) {
                AppLogHelper.init(context, config);
                String deviceId = DeviceInfo.INSTANCE.getUniqueId();
                AppLogInstance appLogInstance = AppLogHelper.logger;
                if (appLogInstance != null) {
                    String userUniqueId = appLogInstance.store.getUserUniqueID();
                    // Store the pay unique id as the user unique id when it differs from the saved one.
                    if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(userUniqueId)
                            || !TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, userUniqueId)) {
                        ConfigStore store = appLogInstance.store;
                        // save is given the new value first; only when it returns true is the same
                        // key also written to the holder's preferences.
                        if (store.save("user_unique_id", deviceId)) {
                            store.holder.preferences.edit().putString("user_unique_id", deviceId).apply();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Both arguments are non-null here, so these checks never throw; the catch block
            // swallows the error.
            Intrinsics.checkNotNullParameter("ToBAppLogImpl", "tag");
            Intrinsics.checkNotNullParameter(t, "t");
        }
    }

    @Override // com.ss.android.melrevan.base.AppLogger
    public void onEventV3(@NotNull String event, @NotNull JSONObject params) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(params, "params");
        try {
            AppLogHelper.sendEvent(event, params);
        } catch (Throwable t) {
            Intrinsics.checkNotNullParameter("ToBAppLogImpl", "tag");
            Intrinsics.checkNotNullParameter(t, "t");
        }
    }

    @Override // com.ss.android.melrevan.base.AppLogger
    public void flush() {
        AppLogInstance logInstance;
        try {
            logInstance = AppLogHelper.logger;
            if (logInstance != null) {
                logInstance.flush(null, true);
            }
        } catch (Throwable t) {
            Intrinsics.checkNotNullParameter("ToBAppLogImpl", "tag");
            Intrinsics.checkNotNullParameter(t, "t");
        }
    }

    @NotNull
    public String getDeviceId() {
        String str;
        // Falls back to an empty string when the helper has no config or the source returns null,
        // so the result is never null.
        if (AppLogHelper.config != null) {
            str = ((DeviceIdSource) AppLogHelper.config.deviceIdSource).getDeviceId();
        } else {
            str = "";
        }
        return str != null ? str : "";
    }
}
