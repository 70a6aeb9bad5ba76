package com.ss.android.melrevan.bean;

import id0.l_2;

import jd0.m0_2;
import jd0.o0_2;

import org.json.JSONObject;

public final class PayInfoStringLookup extends o0_2 implements l_2<String, String> {
    public final JSONObject $payInfo;

    public PayInfoStringLookup(JSONObject $receiver) {
        super(1);
        this.$payInfo = $receiver;
    }

    @Override // id0.l_2
    public String invoke(String key) {
        m0_2.q(key, "key");
        // Missing keys give an empty string. A JSON null value gives the text "null".
        String optString = this.$payInfo.optString(key);
        m0_2.h(optString, "payInfo.optString(key)");
        return optString;
    }
}
