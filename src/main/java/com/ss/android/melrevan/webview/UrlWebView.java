/*
 * WebView subclass hosted by DyJsWebView; its single-argument loadUrl override only delegates to
 * the platform implementation.
 */
package com.ss.android.melrevan.webview;

import android.content.Context;
import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;

public final class UrlWebView extends WebView {
    public UrlWebView(@NotNull Context context) {
        super(context);
    }

    @Override
    public void loadUrl(@NotNull String url) {
        super.loadUrl(url);
    }
}
