package com.tencent.msepay.sdk.openapi;

/**
 * Colours (ARGB) of the cashier page's navigation bar and of its back icon.
 */
public class MSEPayNavigationBar {
    public int background;
    public int icon;

    public MSEPayNavigationBar(int background, int icon) {
        this.background = background;
        this.icon = icon;
    }
}
