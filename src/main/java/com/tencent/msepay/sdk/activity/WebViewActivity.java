/*
 * onCreate reads appId, url and callbackId from the intent, looks up the caller's callback, and
 * builds the layout in code: the back text on top and the WebView below it. onDestroy destroys the
 * WebView and, only when the page is finishing, removes the callback registered under the same
 * callbackId.
 */
package com.tencent.msepay.sdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.msepay.sdk.openapi.MSEPayAPIImpl;
import com.tencent.msepay.sdk.openapi.MSEPayCallback;
import com.tencent.msepay.sdk.util.MSEPayLogger;

/**
 * The cashier page: a navigation bar with a back button over a WebView showing the "url" extra.
 */
public class WebViewActivity extends Activity {
    private static final String TAG = "WebViewActivity";

    MSEPayCallback callback;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra("appId");
        String url = getIntent().getStringExtra("url");
        callback = MSEPayAPIImpl.getCallback(getIntent().getStringExtra("callbackId"));
        MSEPayLogger.info(TAG, "open, appId = " + appId + ", url = " + url);

        TextView back = new TextView(this);
        back.setText("\u2190 Back");
        back.setTextSize(18);
        back.setPadding(32, 24, 32, 24);
        // The colours come as int extras, with a black icon and a white bar when they are absent.
        back.setTextColor(getIntent().getIntExtra("navigationIcon", Color.BLACK));
        back.setBackgroundColor(getIntent().getIntExtra("navigationBackground", Color.WHITE));
        // Back only finishes the page; nothing is sent to the callback here.
        back.setOnClickListener(v -> finish());

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the WebView fill whatever the back bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        // A destroy caused by a configuration change keeps the callback registered, so the
        // recreated page can find it again.
        if (isFinishing()) {
            MSEPayAPIImpl.removeCallback(getIntent().getStringExtra("callbackId"));
        }
        super.onDestroy();
    }
}
