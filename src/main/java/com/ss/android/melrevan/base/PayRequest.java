package com.ss.android.melrevan.base;

import bh0.l_2;
import bh0.m_2;

import java.util.Map;

public final class PayRequest {
    public static final Builder builder = new Builder();
    @m_2
    public static PayRequest current;
    @l_2
    public final String appId;
    @l_2
    public String callbackScheme;
    public final long createTime;
    @m_2
    public Map<String, Object> extras;
    @m_2
    public final Map<String, Object> params;
    @l_2
    public String partnerId;
    @l_2
    public String payCode;

    public PayRequest(String str, String str2, String str3, String str4, long j, Map<String, ? extends Object> map, Map<String, Object> map2) {
        this.appId = str;
        this.partnerId = str2;
        this.payCode = str3;
        this.callbackScheme = str4;
        this.createTime = j;
        // The cast only retypes the reference. The map passed in is stored as is, not copied.
        this.params = (Map<String, Object>) map;
        this.extras = map2;
    }

    public static final class Builder {
    }
}
