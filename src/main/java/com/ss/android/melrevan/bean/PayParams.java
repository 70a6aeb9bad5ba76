package com.ss.android.melrevan.bean;

import bh0.l_2;

import jd0.m0_2;

public final class PayParams {
    public static final Parser parser = new Parser();
    /**
     * Fields start as empty strings, so an unpopulated instance holds no nulls.
     */
    @l_2
    public String appId = "";
    @l_2
    public String partnerId = "";
    @l_2
    public String payscoreApplyToken = "";
    @l_2
    public String preEntrustwebId = "";
    @l_2
    public String prepayId = "";

    public PayParams() {
    }

    public static final class Parser {
        /**
         * Every stored field is overwritten. The shown lookups return empty strings for missing
         * keys rather than leaving old values.
         */
        public final void populate(@l_2 PayParams payParams, id0.l_2<? super String, String> lookup) {
            String appId = lookup.invoke("appid");
            m0_2.q(appId, "<set-?>");
            payParams.appId = appId;
            String partnerId = lookup.invoke("partnerid");
            m0_2.q(partnerId, "<set-?>");
            payParams.partnerId = partnerId;
            String prepayId = lookup.invoke("prepayid");
            m0_2.q(prepayId, "<set-?>");
            payParams.prepayId = prepayId;
            // package, noncestr, timestamp and sign are looked up but never stored on PayParams.
            m0_2.q(lookup.invoke("package"), "<set-?>");
            m0_2.q(lookup.invoke("noncestr"), "<set-?>");
            m0_2.q(lookup.invoke("timestamp"), "<set-?>");
            m0_2.q(lookup.invoke("sign"), "<set-?>");
            String preEntrustwebId = lookup.invoke("pre_entrustweb_id");
            m0_2.q(preEntrustwebId, "<set-?>");
            payParams.preEntrustwebId = preEntrustwebId;
            String payscoreApplyToken = lookup.invoke("payscore_apply_token");
            m0_2.q(payscoreApplyToken, "<set-?>");
            payParams.payscoreApplyToken = payscoreApplyToken;
        }
    }
}
