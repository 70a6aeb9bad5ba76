/*
 * Starts payments and checks whether payment is available. A MelreVan instance keeps the caller's
 * Activity, and each pay call either answers the callback at once with a failed result or starts a
 * PayLauncher with a String map. Construction puts a weak reference to the Activity in
 * ActivityRef, creates the shared AppLogger in AppLogHolder only if none exists yet, and then
 * initialises it. isMelrevanAppUsable runs that same setup, so it works without an instance. The
 * companion setters write process-wide state into CodeRegistry and MelreVanGlobals and return
 * Companion so that calls can be chained.
 */
package com.ss.android.melrevan.api

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import app.melrevan.report.MelreVanReporter
import com.ss.android.melrevan.base.ActivityRef
import com.ss.android.melrevan.base.AppLogHolder
import com.ss.android.melrevan.base.AppLogger
import com.ss.android.melrevan.base.DeviceInfo
import com.ss.android.melrevan.base.ToBAppLogImpl
import com.ss.android.melrevan.core.MelreVanGlobals
import com.ss.android.melrevan.core.PayLauncher
import com.ss.android.melrevan.utils.CodeRegistry
import com.ss.android.melrevan.utils.MelreVanAvailability
import org.json.JSONObject
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

class MelreVan {

    /**
     * Passed to every PayLauncher this instance creates; it may be null, and it is held strongly
     * here, unlike the weak copy kept in ActivityRef.
     */
    var activity: Activity? = null

    /**
     * 构造方法
     */
    public constructor(context: Activity?) {
        if (context != null) {
            // Only a non-null Activity replaces the shared reference, so constructing with null
            // leaves any earlier reference in place.
            ActivityRef.contextRef = WeakReference(context)
        }

        // 初始化 AppLogger 需要的数据
        try {
            // The logger is created once per process and then reused; if reflection throws or the
            // result is not an AppLogger, the field stays null and the ?. call below is skipped.
            if (AppLogHolder.logger == null) {
                AppLogHolder.logger = ToBAppLogImpl::class.java.newInstance() as? AppLogger
            }
        } catch (t: Throwable) {
        }
        // Runs on every construction, even when the logger already existed, and receives the
        // Activity as given, including null.
        AppLogHolder.logger?.initMiniAppLog(context)
        activity = context
    }

    /**
     * 拉起 melrevan 进行支付
     *
     * @param payInfo 后端返回的交易信息，不为空
     * @param callback 支付结果回调
     */
    @Synchronized
    public fun pay(payInfo: Map<String, String>?, callback: IMelreVanResultCallback?, playAnimation: Boolean = true) {
        // Because the method is synchronized on this instance, two pay calls on one MelreVan never
        // overlap in the check and the PayLauncher start. A null or empty map fails at once; for
        // example, emptyMap() gives resultCode "2" with this message.
        if (payInfo.isNullOrEmpty()) {
            callback?.onResult(MelreVanConstant.getErrorResult("payInfo is null or empty"))
            return
        }
        // This overload passes true as the last PayLauncher argument, while the deprecated String
        // overload passes false.
        PayLauncher(activity, payInfo, callback, playAnimation, true).startPay()
    }

    /**
     * 拉起 melrevan 进行支付
     *
     * @param payInfo 后端返回的交易信息，不为空
     * @param callback 支付结果回调
     */
    @Synchronized
    @Deprecated("此方法已弃用")
    public fun pay(
        payInfo: String?,
        callback: IMelreVanResultCallback?,
        playAnimation: Boolean = true,
    ) {
        // Converts a JSON object string into the same kind of String map that the other overload
        // takes, copying only top-level keys.
        val payInfoMap = mutableMapOf<String, String>()
        var payInfoObj = JSONObject()
        if (!TextUtils.isEmpty(payInfo)) {
            try {
                // An unparsable string is reported to the callback as a failed result, and
                // PayLauncher is not started.
                payInfoObj = JSONObject(payInfo!!)
            } catch (e: Exception) {
                payInfoObj = JSONObject()
                callback?.onResult(MelreVanConstant.getErrorResult("payInfo is not valid JSON"))
                return
            }
            try {
                // optString turns every value into text, so numbers and nested objects arrive in
                // their string form; for example, {"a":1} becomes a="1".
                payInfoObj.keys().forEach { key ->
                    val value = payInfoObj.optString(key)
                    payInfoMap[key] = value
                }
            } catch (e: Exception) {
            }
        } else {
            // A null or empty string fails with the same message as an empty map does in the other
            // overload.
            callback?.onResult(MelreVanConstant.getErrorResult("payInfo is null or empty"))
            return
        }
        PayLauncher(activity, payInfoMap, callback, playAnimation, false).startPay()
    }

    public companion object {

        /**
         * Stores the map in CodeRegistry.codes for the whole process, replacing any earlier map.
         * It returns Companion so that setters chain, as in
         * MelreVan.setAnimationResourceMap(m).setAppId(id).
         */
        public fun setAnimationResourceMap(map: Map<String, Int>?): Companion {
            CodeRegistry.codes = map
            return Companion
        }

        /**
         * 设置支付结果的回调
         */
        @JvmStatic
        public fun setMelreVanCallback(melrevanCallback: IMelreVanEventCallback?): Companion {
            // One callback is shared by all instances, so a later call replaces the earlier one
            // and null is stored as given.
            MelreVanGlobals.eventCallback = melrevanCallback
            return Companion
        }

        /**
         *
         * 设置appId.
         *
         * @param appId 您申请到的appId
         */
        @JvmStatic
        public fun setAppId(appId: String?): MelreVan.Companion {
            // The appId is stored as MelreVanGlobals.sourceTag.
            MelreVanGlobals.sourceTag = appId
            return Companion
        }

        /**
         * 检测抖音支付是否可用
         *
         * @param context 上下文
         * @return true 可用，false 不可用 Returns true if Aweme is installed, false otherwise.
         */
        @Deprecated(message = "此方法已弃用,推荐使用isMelrevanAppUsable方法来判断抖音支付是否可用",
            replaceWith = ReplaceWith(expression = "MelreVan.isMelrevanAppUsable(context)", imports = ["com.ss.android.melrevan.api.MelreVan"]))
        /**
         * Checks one target through isAwemeAvailable with a null second argument and sends no
         * report, while isMelrevanAppUsable checks three targets and reports.
         */
        @JvmStatic
        public fun isDyInstalled(context: Context?): Boolean {
            return MelreVanAvailability.INSTANCE.isAwemeAvailable(context, null)
        }

        /**
         * 判断抖音支付功能可用性
         */
        @JvmStatic
        public fun isMelrevanAppUsable(context: Context?): Boolean {
            // These steps repeat the constructor's setup because this check can run before any
            // MelreVan exists.
            if (context != null) {
                ActivityRef.contextRef = WeakReference(context)
            }
            // 初始化 AppLogger 需要的数据
            try {
                if (AppLogHolder.logger == null) {
                    AppLogHolder.logger = ToBAppLogImpl::class.java.newInstance() as? AppLogger
                }
            } catch (t: Throwable) {
            }
            AppLogHolder.logger?.initMiniAppLog(context)
            //判断抖音是否安装
            val result = if (context != null &&
                (MelreVanAvailability.INSTANCE.isAwemeAvailable(context, "melrevan://aweme")
                        || MelreVanAvailability.INSTANCE.isSchemeAvailable(context, "com.ss.android.ugc.aweme.lite", "ttcjpay://melrevan/awemelite", null)
                        || MelreVanAvailability.INSTANCE.isSchemeAvailable(context, "com.ss.android.ugc.live", "melrevan8663://melrevan/cashier", null))) {
                // Reached when context is non-null and any one of the three checks passes. The
                // checks run in order and stop at the first true, so with a null context none of
                // them runs and the result is false.
                true
            } else {
                false
            }
            //发起上报
            MelreVanReporter.INSTANCE.collectAppInfo(context)
            // The report is built and sent whatever the result. It carries result as "1" or "0",
            // the package name, the app label, a fixed version string and the device id.
            val params = JSONObject()
            val resultStr = if (result) "1" else "0"
            try {
                params.put("result", resultStr)
            } catch (e: Exception) {
            }
            // A null context still adds the key, with an empty package name.
            val pkgName = (context?.packageName) ?: ""
            try {
                params.put("outer_pkg_name", pkgName)
            } catch (e: Exception) {
            }
            //app name
            val appName = if (context is Activity) {
                // The label is looked up only when context is an Activity; any other Context, or a
                // failed lookup, leaves it empty.
                var tmp = ""
                try {
                    val pm: PackageManager = context.packageManager
                    val ai = pm.getApplicationInfo(context.packageName ?: "", PackageManager.GET_META_DATA)
                    tmp = pm.getApplicationLabel(ai).toString()
                } catch (e: Exception) {
                }
                tmp
            } else {
                ""
            }
            try {
                params.put("outer_app_name", appName)
            } catch (e: Exception) {
            }
            try {
                params.put("outer_sdk_version", "1.1.0.6")
            } catch (e: Exception) {
            }
            // 业务参数
            val did = DeviceInfo.INSTANCE.getOrCreateDeviceId()
            try {
                params.put(MelreVanConstant.KEY_OUTER_DID, did)
            } catch (e: Exception) {
            }
            // Sent before returning, so every call of this check, whether true or false, produces
            // one event under this fixed name.
            MelreVanReporter.INSTANCE.sendEvent(null, "out_wallet_cashier_isdypayusable", params, -1L)
            return result
        }

        @JvmStatic
        public fun getSdkVersion(): String {
            // Returns SDKVERSION; the availability report sends its own separate version string
            // instead.
            return SDKVERSION
        }

        private const val SDKVERSION = "1"
    }
}
