/*
 * Maps the device maker to one of four vendor push groups, sets a callback on that group's vendor
 * manager, and then starts registration through the matching registrar. Each result comes back
 * through that callback into report. A nonzero error code becomes onError, an empty payload
 * becomes onError with -1, and any other payload goes to onSuccess as the token, named with the
 * group. A device outside the four groups gets onError(-1) at once, and nothing is registered.
 */
package pushtoken

import android.content.Context
import android.os.Build
import com.tencent.timpush.TIMPushErrorBean
import com.tencent.timpush.TIMPushVendorManager
import com.tencent.timpush.huawei.TIMPushHuaWeiManager
import com.tencent.timpush.huawei.TIMPushHuaWeiRegistrar
import com.tencent.timpush.oppo.TIMPushOPPOManager
import com.tencent.timpush.oppo.TIMPushOPPORegistrar
import com.tencent.timpush.vivo.TIMPushVIVOManager
import com.tencent.timpush.vivo.TIMPushVIVORegistrar
import com.tencent.timpush.xiaomi.TIMPushXiaoMiManager
import com.tencent.timpush.xiaomi.TIMPushXiaoMiRegistrar
import com.xiaomi.mipush.sdk.MiPushClient
import io.trtc.tuikit.atomicxcore.impl.push.PushConfig

/**
 * Asks the device maker's push service for this app's token, through the vendor registrar, and
 * hands the outcome to the listener.
 */
class PushTokenProvider(private val context: Context) {

    fun requestToken(config: PushConfig, listener: PushTokenListener) {
        // The manufacturer string is lowercased before matching, so case does not matter, and
        // several brand names fall into one group.
        val vendor = when (Build.MANUFACTURER.lowercase()) {
            "huawei", "honor" -> "huawei"
            "oppo", "realme", "oneplus" -> "oppo"
            "vivo", "iqoo" -> "vivo"
            "xiaomi", "redmi" -> "xiaomi"
            else -> {
                listener.onError(-1, "no vendor push on this device: ${Build.MANUFACTURER}")
                return
            }
        }
        val manager: TIMPushVendorManager = when (vendor) {
            "huawei" -> TIMPushHuaWeiManager.getInstance()
            "oppo" -> TIMPushOPPOManager.getInstance()
            "vivo" -> TIMPushVIVOManager.getInstance()
            else -> TIMPushXiaoMiManager.getInstance()
        }
        // The callback is set before any registrar call, so each result this manager reports after
        // registration starts reaches report. Its manufacturer argument is the group name, not the
        // raw Build.MANUFACTURER.
        manager.setCallback { bean -> report(bean, vendor, listener) }
        when (vendor) {
            "huawei" -> TIMPushHuaWeiRegistrar().run {
                overlayAgConnectConfig(context)
                registerPush(context)
            }
            "oppo" -> TIMPushOPPORegistrar().registerPush(config.oppoAppKey, config.oppoAppSecret, context)
            "vivo" -> TIMPushVIVORegistrar().registerPush(context)
            else -> {
                TIMPushXiaoMiRegistrar().registerPush(context, config.xiaomiAppId, config.xiaomiAppKey)
                // The registrar reports only failures; the id comes from the client once registered.
                MiPushClient.getRegId(context)?.let {
                    // The id is carried in errorMessage because report takes that field as the
                    // token when the error code is 0. A null id sends nothing here.
                    manager.callbackData(TIMPushErrorBean().apply { errorMessage = it })
                }
            }
        }
    }

    private fun report(bean: TIMPushErrorBean, vendor: String, listener: PushTokenListener) {
        when {
            // A nonzero code wins over any message, and the Long code is narrowed to Int for the
            // listener.
            bean.errorCode != 0L -> listener.onError(bean.errorCode.toInt(), bean.errorMessage)
            bean.errorMessage.isNullOrEmpty() -> listener.onError(-1, "$vendor token empty")
            else -> listener.onSuccess(bean.errorMessage, vendor)
        }
    }
}
