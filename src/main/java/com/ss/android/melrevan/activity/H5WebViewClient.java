/*
 * Web view client that passes page-load milestones to the owning MelreVanH5Activity and stops its
 * loading spinner. Each load callback calls markStage, which keeps only the first timestamp for
 * each stage name, so repeated callbacks leave the earliest time. The spinner (loadingView plus
 * loadingAnimator, started in the activity's initData) is stopped when a well-progressed page
 * finishes or when any error occurs. The activity's pageLoadFinishedReported and pageReady flags
 * decide whether a finish is logged and whether an error is reported.
 */
package com.ss.android.melrevan.activity;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.webview.DyJsWebView;

import app.melrevan.report.MelreVanReporter;

public final class H5WebViewClient extends WebViewClient {
    public final MelreVanH5Activity activity;

    @Override
    public void onPageFinished(@Nullable WebView webView, @Nullable String str) {
        MelreVanH5Activity.markStage(this.activity, "page_finished", 0L, 2);
        super.onPageFinished(webView, str);
        DyJsWebView jsWebView = this.activity.dyJsWebView;
        // The spinner is hidden only when progress is above 80 percent; a finish at 60 leaves it
        // running until a later finish, an error or onDestroy stops it.
        if (jsWebView.getProgress() > 80) {
            View loadingView = this.activity.loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            Animator loadingAnimator = this.activity.loadingAnimator;
            if (loadingAnimator != null) {
                loadingAnimator.cancel();
            }
        }

        // A page can finish more than once, so the flag sends load_finished only the first time;
        // mask 4 leaves bit 2 clear, so logEvent keeps the webview_page_load_finished label.
        if (!this.activity.pageLoadFinishedReported) {
            this.activity.pageLoadFinishedReported = true;
            MelreVanH5Activity.logEvent(this.activity, "load_finished", "webview_page_load_finished", null, 4);
        }
    }

    @Override
    public void onReceivedError(@Nullable WebView webView, @Nullable WebResourceRequest webResourceRequest, @Nullable WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        View loadingView = this.activity.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        Animator loadingAnimator = this.activity.loadingAnimator;
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }

        // Once the page has signalled ready through onPageReady, errors only stop the spinner and
        // are not reported.
        if (this.activity.pageReady) {
            return;
        }
        // With no error object this produces the text "null" instead of throwing.
        String description = String.valueOf(webResourceError != null ? webResourceError.getDescription() : null);
        MelreVanReporter.reportException$default(MelreVanReporter.INSTANCE, "MelreVanH5Activity_onReceivedError, " + description, null, 0L, 6);
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(@Nullable WebView webView, @Nullable WebResourceRequest webResourceRequest) {
        // This runs for every resource request, but only the first call sets the intercept_request
        // time; the string overload below stamps the same stage.
        MelreVanH5Activity.markStage(this.activity, "intercept_request", 0L, 2);
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(@Nullable WebView webView, @Nullable String str) {
        MelreVanH5Activity.markStage(this.activity, "intercept_request", 0L, 2);
        return super.shouldInterceptRequest(webView, str);
    }

    public H5WebViewClient(MelreVanH5Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageCommitVisible(@Nullable WebView webView, @Nullable String str) {
        MelreVanH5Activity.markStage(this.activity, "commit_visible", 0L, 2);
        super.onPageCommitVisible(webView, str);
    }

    @Override
    public void onPageStarted(@Nullable WebView webView, @Nullable String str, @Nullable Bitmap bitmap) {
        MelreVanH5Activity.markStage(this.activity, "page_started", 0L, 2);
        super.onPageStarted(webView, str, bitmap);
    }
}
