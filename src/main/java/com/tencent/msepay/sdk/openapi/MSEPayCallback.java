package com.tencent.msepay.sdk.openapi;

/**
 * The caller's handle for one start; WebViewActivity finds it again by MSEPayAPIImpl.getCallback.
 */
public interface MSEPayCallback {
}
