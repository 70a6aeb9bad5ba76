/*
 * Sends the current Activity into one of three external packages, chosen by the ordinal of an
 * availability value. It does this either through an explicit Intent to a fixed router activity or
 * by opening a rewritten deep link. Results reach the caller through one nullable RouteCallback:
 * routeForResult wraps it in three function objects for ActivityUtils, while openDeepLink calls it
 * directly. The methods keep no state and are reached through the single INSTANCE.
 */
package com.ss.android.melrevan.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import app.melrevan.entrance.ActivityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

public final class MelreVanRouteUtils {
    public static final MelreVanRouteUtils INSTANCE = new MelreVanRouteUtils();

    /**
     * One of these three methods reports the outcome of a route; every caller here accepts null in
     * its place.
     */
    public interface RouteCallback {
        void onSuccess();

        void onCancel();

        void onError(@NotNull String errorMessage);
    }

    /**
     * 构建路由Intent
     * 
     * @param appStatus 目标App类型
     * @param setIntentData 设置Intent数据的回调
     * @return 构建好的Intent
     */
    @NotNull
    public Intent buildRouteIntent(@NotNull MelreVanAvailability.Availability appStatus, 
            @NotNull Function1<? super Intent, Unit> setIntentData) {
        String targetPackage;
        // Ordinals 1 and 2 each pick their own package, and every other ordinal, including 0,
        // falls back to the third. Reordering the enum constants therefore changes the target app.
        int ordinal = appStatus.ordinal();
        if (ordinal == 1) {
            targetPackage = "com.ss.android.ugc.aweme.lite";
        } else if (ordinal == 2) {
            targetPackage = "com.ss.android.ugc.live";
        } else {
            targetPackage = "com.ss.android.ugc.aweme";
        }
        
        Intent intent = new Intent();
        // The explicit component pins the Intent to the router activity inside the chosen package,
        // so no other app can receive it.
        intent.setComponent(new ComponentName(targetPackage, 
                "com.ss.android.ugc.aweme.cjpay.MelreVanRooterActivity"));
        
        // 设置Intent数据
        setIntentData.invoke(intent);
        
        // setIntentData runs after the component is set, so the returned Intent carries whatever
        // the caller added, including any component it replaced.
        return intent;
    }

    /**
     * 安全的路由方法
     * 
     * @param activity 当前Activity
     * @param routeIntent 路由Intent
     * @param requestCode 请求码
     * @param callback 结果回调
     */
    public void routeForResult(@NotNull Activity activity, 
            @NotNull Intent routeIntent, 
            int requestCode, 
            @Nullable RouteCallback callback) {
        // The same callback is wrapped three times so that ActivityUtils can signal success, error
        // or cancel as Kotlin functions. With a null callback, each wrapper does nothing.
        ActivityUtils.routeWithCallbacks(activity, routeIntent, requestCode, 
                new SuccessCallbackWrapper(callback),
                new ErrorCallbackWrapper(callback),
                new CancelCallbackWrapper(callback));
    }

    /**
     * 安全的深度链接打开方法
     * 
     * @param activity 当前Activity
     * @param url 要打开的URL
     * @param appStatus 目标App状态
     * @param callback 结果回调
     */
    public void openDeepLink(@NotNull Activity activity, 
            @NotNull String url, 
            @NotNull MelreVanAvailability.Availability appStatus,
            @Nullable RouteCallback callback) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            // A scheme that starts with lowercase "http", including "https", is opened unchanged.
            // The test is case sensitive.
            if (uri.getScheme() != null && StringsKt.startsWith(uri.getScheme(), "http", false)) {
                intent.setData(uri);
            } else {
                // 去除scheme和拼接新的scheme
                String urlWithoutScheme = (uri.getScheme() != null) ? url.substring(uri.getScheme().length()) : null;
                Uri newUri;
                int ordinal = appStatus.ordinal();
                if (ordinal == 1) {
                    newUri = Uri.parse("snssdk2329" + urlWithoutScheme);
                } else if (ordinal == 2) {
                    newUri = Uri.parse("snssdk8663" + urlWithoutScheme);
                } else {
                    newUri = Uri.parse("snssdk1128" + urlWithoutScheme);
                }
                intent.setData(newUri);
            }
            
            // resolveActivity returns null when no installed activity can handle the Intent; that
            // case is reported as an error and nothing is started.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                // Request code -1 and null callbacks are passed, so onSuccess below fires as soon
                // as this call returns, not when the target finishes.
                ActivityUtils.routeWithCallbacks(activity, intent, -1, null, null, null);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onError("宿主包名解析异常，打开url失败");
                }
            }
        } catch (Throwable th) {
            String errorMessage = "safeStartDeepLink error: " + th.getStackTrace();
            // Any Throwable, such as a parse failure or an exception thrown inside
            // routeWithCallbacks, ends in onError with a fixed message.
            if (callback != null) {
                callback.onError("打开url异常");
            }
        }
    }
}
