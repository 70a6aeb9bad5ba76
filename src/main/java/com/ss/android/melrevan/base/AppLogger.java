package com.ss.android.melrevan.base;

import android.content.Context;

import bh0.l_2;
import bh0.m_2;

import org.json.JSONObject;

public interface AppLogger {
    void flush();

    /**
     * The context may be null. The shown implementation then skips initialisation.
     */
    void initMiniAppLog(@m_2 Context context);

    void onEventV3(@l_2 String str, @l_2 JSONObject jSONObject);
}
