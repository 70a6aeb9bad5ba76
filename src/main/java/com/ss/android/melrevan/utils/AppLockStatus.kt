/*
 * Collects app-lock and restriction-related secure settings for one package into a string map,
 * choosing the source through the ROM checks in DeviceRomInfo. getLockStatusMap is the entry
 * point. Its first matching branch does one of three things: reads a fixed key list through
 * readSecureSettings, adds a numeric status from getAppLockStatus, or queries a system binder
 * service found by reflection. Each read swallows its failures, so the caller gets null, a missing
 * key or a negative code instead of an exception.
 */
package com.ss.android.melrevan.utils

import android.content.Context
import android.os.IBinder
import android.os.Parcel
import android.os.Process
import android.provider.Settings

object AppLockStatus {

    // 华为/荣耀设备上读取的安全设置项
    val statusKeys = arrayOf(
        "parentcontrol_screentime_status",
        "childmode_status"
    )

    // vivo 设备上读取的安全设置项
    val timeManagerKeys = arrayOf(
        "key_time_manager_function_switch"
    )

    // 小米设备上读取的安全设置项
    val accessControlKeys = arrayOf(
        "access_control_lock_enabled"
    )

    /**
     * Keeps only keys whose value is non-empty and returns null rather than an empty map when none
     * qualify, so callers must handle null.
     */
    fun readSecureSettings(context: Context, keys: Array<String>): HashMap<String, String>? {
        var res: HashMap<String, String>? = null
        keys.forEach { settingKey ->
            val v = try {
                val value = Settings.Secure.getString(context.contentResolver, settingKey)
                value?.takeIf { it.isNotEmpty() }
            } catch (e: Exception) {
                null
            }
            v?.apply {
                // The map is created on the first hit, which is what makes the case where every
                // key is missing come back as null.
                res = res ?: HashMap<String, String>()
                res?.put(settingKey, v)
            }
        }
        return res
    }

    fun getLockStatusMap(context: Context, targetPkgName: String): Map<String, String>? {
        return when {
            DeviceRomInfo.isHuawei() || DeviceRomInfo.isHonorMagicOs() -> {
                // Falls back to an empty map so the status entry is added even when none of the
                // listed keys was readable.
                val map = readSecureSettings(context, statusKeys) ?: hashMapOf()
                map["aweme_lock_status"] = getAppLockStatus(context,targetPkgName).toString()
                map
            }
            DeviceRomInfo.isBrand("oppo") -> {
                // Yields -1 when the service cannot be looked up, -2 when the transaction or a
                // read throws, and otherwise 1 or 0 from the first int in the reply.
                val res = run<Int> {
                    var binder: IBinder? = null
                    try {
                        binder = Class.forName("android.os.ServiceManager")
                            .getDeclaredMethod("getService", String::class.java)
                            .invoke(null, "oplus_accesscontrol") as IBinder
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                    }
                    return@run try {
                        if (binder == null) {
                            -1
                        } else {
                            val data = Parcel.obtain()
                            val reply = Parcel.obtain()
                            try {
                                // 通过 Binder 直接调用系统应用锁服务,查询目标包是否被锁定
                                data.writeInterfaceToken("com.oplus.app.IOplusAccessControlManager")
                                data.writeString(targetPkgName)
                                data.writeInt(Process.myUserHandle().hashCode())
                                binder.transact(0x7, data, reply, 0)
                                // Must run before the result is read: it rethrows a remote
                                // failure, which lands in the outer catch and becomes -2.
                                reply.readException()
                                if (reply.readInt() != 0) {
                                    1
                                } else {
                                    0
                                }
                            } finally {
                                // Both parcels come from a pool and are recycled in finally, even
                                // when the transaction or the reads throw.
                                data.recycle()
                                reply.recycle()
                            }
                        }
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                        -2
                    }
                }
                // Unlike the other branches, this one never returns null.
                mapOf("aweme_lock_status" to res.toString())
            }
            DeviceRomInfo.isBrand("vivo") -> {
                val map = readSecureSettings(context, timeManagerKeys)
                map
            }
            DeviceRomInfo.isBrand("xiaomi") -> {
                val map = readSecureSettings(context, accessControlKeys)
                map
            }
            else -> null
        }
    }

    /**
     * Returns -1 for an empty name or any failure and 0 when the feature setting is not "1".
     * Otherwise it returns 1 if the package is in the lock list, 2 if it is in the unlocked list,
     * and 3 if it is in neither. The lock list is checked first, so a package in both lists gets
     * 1.
     */
    fun getAppLockStatus(context: Context, packageName: String): Int {
        if (packageName.isEmpty()) {
            return -1
        }
        try {
            val lockStatus = getSecureSetting(context, "app_lock_func_status")
            if (lockStatus != "1") {
                return 0
            }
            // Wrapping the list in ';' on both sides makes the check match whole entries only. For
            // the list "a;ab", the package "a" matches ";a;", while "b" is not matched as part of
            // "ab".
            val lockList = ";${getSecureSetting(context, "app_lock_list")};"
            if (lockList.contains(";$packageName;")) {
                return 1
            }
            val unlockList = ";${getSecureSetting(context, "applock_unlocked_list")};"
            return if (unlockList.contains(";$packageName;")) {
                2
            } else {
                3
            }
        } catch (e: Throwable) {
            return -1
        }
    }

    /**
     * Uses the same per-key rule as readSecureSettings, with an empty value or a thrown exception
     * mapped to null.
     */
    fun getSecureSetting(context: Context, settingKey: String): String? {
        return try {
            val value = Settings.Secure.getString(context.contentResolver, settingKey)
            value?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }
    }
}
