/*
 * Holds the identifiers of a payment order and fills them from any string lookup. Parser.populate
 * asks the lookup for fixed keys and copies the appid, partnerid, prepayid, pre_entrustweb_id and
 * payscore_apply_token answers into the fields. MapStringLookup and PayInfoStringLookup are the
 * lookups in this code.
 */
package com.ss.android.melrevan.bean;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class PayParams {
    public static final Parser parser = new Parser();
    @NotNull
    public String appId = "";
    @NotNull
    public String partnerId = "";
    @NotNull
    public String payscoreApplyToken = "";
    @NotNull
    public String preEntrustwebId = "";
    @NotNull
    public String prepayId = "";

    public PayParams() {
    }

    public static final class Parser {
        /**
         * Each answer must be non-null or checkNotNullParameter throws, leaving earlier fields
         * already overwritten and later ones untouched.
         */
        public final void populate(@NotNull PayParams payParams, kotlin.jvm.functions.Function1<? super String, String> lookup) {
            String appId = lookup.invoke("appid");
            Intrinsics.checkNotNullParameter(appId, "<set-?>");
            payParams.appId = appId;
            String partnerId = lookup.invoke("partnerid");
            Intrinsics.checkNotNullParameter(partnerId, "<set-?>");
            payParams.partnerId = partnerId;
            String prepayId = lookup.invoke("prepayid");
            Intrinsics.checkNotNullParameter(prepayId, "<set-?>");
            payParams.prepayId = prepayId;
            Intrinsics.checkNotNullParameter(lookup.invoke("package"), "<set-?>");
            Intrinsics.checkNotNullParameter(lookup.invoke("noncestr"), "<set-?>");
            Intrinsics.checkNotNullParameter(lookup.invoke("timestamp"), "<set-?>");
            Intrinsics.checkNotNullParameter(lookup.invoke("sign"), "<set-?>");
            String preEntrustwebId = lookup.invoke("pre_entrustweb_id");
            Intrinsics.checkNotNullParameter(preEntrustwebId, "<set-?>");
            payParams.preEntrustwebId = preEntrustwebId;
            String payscoreApplyToken = lookup.invoke("payscore_apply_token");
            Intrinsics.checkNotNullParameter(payscoreApplyToken, "<set-?>");
            payParams.payscoreApplyToken = payscoreApplyToken;
        }
    }
}
