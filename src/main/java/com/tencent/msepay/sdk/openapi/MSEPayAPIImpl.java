/*
 * Opens the SDK's WebViewActivity for a page URL and routes its result back through a callback.
 * Each start call stores the callback in a static map under callback.toString() and passes that
 * key, with appId and the URL, as Intent extras. WebViewActivity later looks the callback up with
 * getCallback and drops it with removeCallback. appId and sAppContext are static, so all instances
 * share them, and the first instance also initializes the logger.
 */
package com.tencent.msepay.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.msepay.sdk.activity.WebViewActivity;
import com.tencent.msepay.sdk.util.MSEPayIntentLauncher;
import com.tencent.msepay.sdk.util.MSEPayLogger;

import java.util.HashMap;

public class MSEPayAPIImpl implements IMSEPayAPI {
    private static final String TAG = "MSEPayAPIImpl";

    public static Context sAppContext;

    public static String appId;

    // Callbacks keyed by callback.toString(), passed to WebViewActivity as "callbackId"
    private static final HashMap<String, MSEPayCallback> callbackMap = new HashMap<>();

    private final Context context;

    public MSEPayAPIImpl(Context context, String appId) {
        this.context = context;
        // This field is static, so the appId of the most recently constructed instance is what
        // every later start call sends.
        MSEPayAPIImpl.appId = appId;

        // Only the first instance initializes the logger, so later instances cannot change
        // logging. This constructor always passes true for reportLog.
        if (null == sAppContext) {
            sAppContext = context.getApplicationContext();
            MSEPayLogger.init(sAppContext, true);
            MSEPayLogger.info(TAG, "init log, appId = " + appId);
        }
    }

    @Override
    public void start(MSEPayStartParam param, MSEPayCallback callback) {
        // Passing the same callback object twice gives the same key and overwrites its existing
        // map entry.
        String key = callback.toString();
        callbackMap.put(key, callback);

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("url", param.getUrl());
        intent.putExtra("callbackId", key);
        MSEPayNavigationBar navigationBar = param.getNavigationBar();
        // The navigation bar is optional; when it is null, no navigation extras are set.
        if (navigationBar != null) {
            intent.putExtra("navigationBackground", navigationBar.background);
            intent.putExtra("navigationIcon", navigationBar.icon);
        }
        MSEPayIntentLauncher.launch(context, intent);

        MSEPayLogger.debug(TAG, "start, param.appId = " + appId);
    }

    public MSEPayAPIImpl(Context context, String appId, boolean reportLog) {
        this.context = context;
        MSEPayAPIImpl.appId = appId;

        if (null == sAppContext) {
            sAppContext = context.getApplicationContext();
            MSEPayLogger.init(sAppContext, reportLog);
            MSEPayLogger.info(TAG, "init log, appId = " + appId);
        }
    }

    @Override
    public void start(String url, MSEPayCallback callback) {
        String key = callback.toString();
        callbackMap.put(key, callback);

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("url", url);
        intent.putExtra("callbackId", key);
        MSEPayIntentLauncher.launch(context, intent);

        MSEPayLogger.debug(TAG, "start, appId = " + appId);
    }

    /**
     * Returns null for a key that was never stored or has already been removed.
     */
    public static MSEPayCallback getCallback(String key) {
        return callbackMap.get(key);
    }

    /** WebViewActivity drops its callback when the page is closed for good. */
    public static void removeCallback(String key) {
        callbackMap.remove(key);
    }
}
