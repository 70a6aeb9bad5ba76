/*
 * Holds the fields of one pay request: app and partner ids, a pay code, a callback scheme, a
 * creation time and two optional maps. The static current slot can keep one request for
 * process-wide access.
 */
package com.ss.android.melrevan.base;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public final class PayRequest {
    public static final Builder builder = new Builder();
    @Nullable
    public static PayRequest current;
    @NotNull
    public final String appId;
    @NotNull
    public String callbackScheme;
    public final long createTime;
    @Nullable
    public Map<String, Object> extras;
    @Nullable
    public final Map<String, Object> params;
    @NotNull
    public String partnerId;
    @NotNull
    public String payCode;

    public PayRequest(String str, String str2, String str3, String str4, long j, Map<String, ? extends Object> map, Map<String, Object> map2) {
        this.appId = str;
        this.partnerId = str2;
        this.payCode = str3;
        this.callbackScheme = str4;
        this.createTime = j;
        // The wildcard map is cast to Map<String, Object> without a check; the same map object is
        // stored.
        this.params = (Map<String, Object>) map;
        this.extras = map2;
    }

    public static final class Builder {
    }
}
