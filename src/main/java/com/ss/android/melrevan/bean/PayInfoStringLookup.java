/*
 * Key lookup over a JSON object for PayParams.Parser.populate, using optString, which returns an
 * empty string for an absent key and the string form of a non-string value, for example 5 becomes
 * "5".
 */
package com.ss.android.melrevan.bean;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class PayInfoStringLookup extends Lambda<String> implements Function1<String, String> {
    public final JSONObject $payInfo;

    public PayInfoStringLookup(JSONObject $receiver) {
        super(1);
        this.$payInfo = $receiver;
    }

    @Override // kotlin.jvm.functions.Function1
    public String invoke(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        String optString = this.$payInfo.optString(key);
        Intrinsics.checkNotNullExpressionValue(optString, "payInfo.optString(key)");
        return optString;
    }
}
