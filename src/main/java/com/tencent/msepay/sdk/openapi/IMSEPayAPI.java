package com.tencent.msepay.sdk.openapi;

/**
 * Opens the MSEPay cashier page; made by MSEPayAPIFactory.
 */
public interface IMSEPayAPI {
    void start(MSEPayStartParam param, MSEPayCallback callback);

    void start(String url, MSEPayCallback callback);
}
