package com.tencent.msepay.sdk.openapi;

/**
 * The cashier page URL and, optionally, the colours of its navigation bar.
 */
public class MSEPayStartParam {
    private final String url;
    private final MSEPayNavigationBar navigationBar;

    public MSEPayStartParam(String url, MSEPayNavigationBar navigationBar) {
        this.url = url;
        this.navigationBar = navigationBar;
    }

    public String getUrl() {
        return url;
    }

    public MSEPayNavigationBar getNavigationBar() {
        return navigationBar;
    }
}
