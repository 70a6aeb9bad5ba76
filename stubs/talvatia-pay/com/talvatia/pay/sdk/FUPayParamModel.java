// Stand-in for the Talvatia pay SDK (com.talvatia.pay.sdk): see README "Stand-ins".
package com.talvatia.pay.sdk;

/** The order a payment is started for. */
public class FUPayParamModel implements java.io.Serializable {
    public String mchntCd;
    public String orderId;
    public String orderDate;
    public long orderAmt;
    public String order_token;
    public String goodsName;
    public String goodsDetail;
    public String backNotifyUrl;
    public String orderTmStart;
    public String orderTmEnd;
    public String topTitleName;
    public boolean isHideQueryDialog;
    public String miniprogramType;
    /** Bank-card screens: 1 refuses credit cards, 2 refuses debit cards, any other value takes both. */
    public int supportBankCardType;
}
