/*
 * Identifies the device maker and ROM from Build fields and from system properties read by
 * reflection, so other code can pick a branch. isHonorMagicOs and getOppoOsVersion store the
 * property they read in the cache fields. getMagicOsVersion only reads magicVersionCache, so it
 * returns null until isHonorMagicOs has run on a matching brand.
 */
package com.ss.android.melrevan.utils

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.text.TextUtils

import java.util.Locale

object DeviceRomInfo {
    @JvmField var checked = false
    @JvmField var initialized = false
    var oppoVersionCache: String? = null
    var magicVersionCache: String? = null

    fun isOnePlus(): Boolean {
        // The non-short-circuit or runs both checks, and either match is enough.
        return isManufacturer("oneplus") or isBrand("oneplus")
    }

    fun isHonorMagicOs(): Boolean {
        if (!isBrand("honor")) {
            return false
        }
        magicVersionCache = getSystemProperty("ro.build.version.magic") ?: ""
        return !TextUtils.isEmpty(magicVersionCache)

    }

    fun isHuawei(): Boolean {
        return isManufacturer("huawei") or isBrand("huawei")
    }

    fun isBrand(brand: String): Boolean {
        // Compares for an exact match against the lower-cased BRAND, so the argument must be
        // passed in lower case.
        return TextUtils.equals(brand, Build.BRAND?.lowercase(Locale.ROOT))
    }

    fun getSystemProperty(key: String): String? {
        return try {
            val propClz = Class.forName("android.os.SystemProperties")
            // Calls the hidden SystemProperties.get by reflection; any failure, including a
            // missing class, gives null.
            propClz.getDeclaredMethod("get", String::class.java)
                .invoke(propClz, key) as? String
        } catch (e: Exception) {
            null
        }
    }

    fun isManufacturer(manufacturer: String): Boolean {
        // Uses a prefix match, so any manufacturer string that begins with the argument counts.
        return !TextUtils.isEmpty(manufacturer)
                && Build.MANUFACTURER?.lowercase(Locale.ROOT)?.startsWith(manufacturer) == true
    }


    fun isFlymeRom(): Boolean {
        return if (!TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.contains("Flyme")) {
            true
        } else {
            ("flyme") == Build.USER
        }
    }


    fun getOppoOsVersion(): String? {
        oppoVersionCache = getSystemProperty("ro.build.version.opporom") ?: ""
        if (TextUtils.isEmpty(oppoVersionCache)) {
            oppoVersionCache = getSystemProperty("ro.build.version.oplusrom") ?: ""
        }
        // Strips a leading V in either case, so "V13.1" gives "13.1"; a value without the V gives
        // null.
        return oppoVersionCache?.takeIf { it.startsWith("V", true) }?.substring(1)
    }

    fun getMagicOsVersion(): String? {
        // Drops the eight-character prefix matched just before it, so the prefix followed by "7.0"
        // gives "7.0".
        return magicVersionCache?.takeIf { it.startsWith("MagicOS_", true) }?.substring(8)
    }

    fun getScreenSize(context: Context?): Point {
        // A missing context or missing resources gives a 0 by 0 point rather than an exception.
        if (context == null || context.resources == null) {
            return Point(0, 0)
        }
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        return Point(width, height)
    }
}
