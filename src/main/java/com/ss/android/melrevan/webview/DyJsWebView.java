/*
 * Hosts a single WebView (a UrlWebView) inside a FrameLayout and passes progress, settings, URL
 * and client calls through to it. All constructors chain to the three-argument one, which creates
 * the WebView and adds it as a child. Web settings are applied in onAttachedToWindow rather than
 * at construction. Any headers stored with setHeaderParams go out with every later non-empty
 * loadUrl call.
 */
package com.ss.android.melrevan.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import kotlin.jvm.JvmOverloads;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DyJsWebView extends FrameLayout {

    @NotNull
    public final WebView webView;
    /**
     * Stays null until setHeaderParams receives a non-null map, and while it is null loadUrl uses
     * the header-less overload.
     */
    public Map<String, String> headerParams;

    @JvmOverloads
    public DyJsWebView(@NotNull Context context) {
        this(context, null);
    }

    @JvmOverloads
    public DyJsWebView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @JvmOverloads
    public DyJsWebView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The final field must be assigned before addWebView runs, because addWebView adds this
        // exact instance as the child view.
        this.webView = new UrlWebView(context);
        this.addWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void addWebView() {
        this.addView(this.webView);
    }

    public final int getProgress() {
        return this.webView.getProgress();
    }

    @NotNull
    public final WebSettings getSettings() {
        WebSettings settings = this.webView.getSettings();
        return settings;
    }

    @NotNull
    public final String getUrl() {
        String url = this.webView.getUrl();
        // WebView.getUrl can return null, for example before anything has loaded, so null becomes
        // "" to keep the NotNull contract.
        if (url == null) {
            url = "";
        }

        return url;
    }

    @NotNull
    public final WebView getWebView() {
        return this.webView;
    }

    // Null or empty URLs are ignored; header params are sent when they have been set.
    public final void loadUrl(@Nullable String url) {
        if (url == null || url.length() == 0) {
            return;
        }

        Map<String, String> headers = this.headerParams;
        if (headers != null) {
            this.webView.loadUrl(url, headers);
        } else {
            this.webView.loadUrl(url);
        }

    }

    @Override
    public void onAttachedToWindow() {
        // These settings run again on each attach, after the parent's attach logic. Cache mode -1
        // is WebSettings.LOAD_DEFAULT. Never allowing mixed content blocks HTTP subresources on
        // HTTPS pages.
        super.onAttachedToWindow();
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(-1);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.webView.setVerticalScrollBarEnabled(true);
    }

    public final void setHeaderParams(@Nullable Map<String, String> headerParams) {
        // A null map is ignored, so passing null keeps the previously stored headers in place
        // instead of clearing them.
        if (headerParams != null) {
            this.headerParams = headerParams;
        }

    }

    public final void setWebChromeClient(@NotNull WebChromeClient webChromeClient) {
        this.webView.setWebChromeClient(webChromeClient);
    }

    public final void setWebViewClient(@NotNull WebViewClient webViewClient) {
        this.webView.setWebViewClient(webViewClient);
    }

}
