/*
 * Builds a "NAME_version" string describing the ROM. It first tries to load a ROM-specific Build
 * class by reflection, then walks a chain of manufacturer, display and system-property checks. The
 * first match wins, and Build.DISPLAY is the fallback. Each stage sits in its own try, so an
 * exception falls through to the later checks or to the fallback. getSystemProperty reads the
 * hidden SystemProperties class by reflection and yields null on failure.
 */
package com.ss.android.melrevan.utils

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils

import java.util.Locale

object RomDetector {
    fun getRomVersion(): String {
        try {
            // Class.forName throws when the class is absent, and the catch then moves on to the
            // other checks; the name-length test is only reached once the class has loaded.
            val miuiBuildClass = Class.forName("miui.os.Build")
            if ((miuiBuildClass.name?.length ?: 0) > 0) {
                return combineRomInfo(
                    "miui".uppercase(Locale.ROOT),
                    getSystemProperty("ro.miui.ui.version.name") + "_" +
                            Build.VERSION.INCREMENTAL
                )
            }
        } catch (ignore: Exception) {
        }
        try {
            // The checks run in this order and the first true one returns, so a device matching
            // two checks is reported only by the earlier one.
            if (isOppoRom()) {
                return combineRomInfo(
                    "coloros".uppercase(Locale.ROOT),
                    getSystemProperty("ro.build.version.opporom") + "_" + Build.DISPLAY
                )
            } else if (isOriginOsRom()) {
                return combineRomInfo(
                    getSystemProperty("ro.vivo.os.build.display.id").toString(),
                    getSystemProperty("ro.vivo.product.version").toString()
                )
            } else if (isEmuiRom()) {
                return combineRomInfo(
                    getSystemProperty("ro.build.version.emui").toString(), Build.DISPLAY
                )
            } else if (isAmigoRom()) {
                return combineRomInfo(
                    Build.DISPLAY.orEmpty(), getSystemProperty("ro.gn.sv.version").toString()
                )
            } else if (isQikuRom()) {
                return combineRomInfo(
                    "360".uppercase(Locale.ROOT),
                    getSystemProperty("ro.build.uiversion") + "_" + Build.DISPLAY
                )
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.letv.release.version"))) {
                return combineRomInfo(
                    "eui".uppercase(Locale.ROOT),
                    getSystemProperty("ro.letv.release.version") + "_" + Build.DISPLAY
                )
            }
        } catch (ignore: Exception) {
        }
        return Build.DISPLAY.orEmpty()
    }

    @SuppressLint("PrivateApi")
    fun getSystemProperty(propName: String?): String? {
        val sysPropName = "android.os.SystemProperties"
        return try {
            val clz = Class.forName(sysPropName)
            val method = clz.getDeclaredMethod("get", String::class.java)
            // The cast is non-nullable, so a null result throws, is caught, and also becomes null.
            method.invoke(clz, propName) as String
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Joins the two parts with an underscore, so name "A" and version "1_B" give "A_1_B".
     */
    fun combineRomInfo(name: String, version: String): String {
        return "${name}_$version"
    }

    fun isQikuRom(): Boolean {
        // Searches the manufacturer and brand joined together, lower-cased, for either substring;
        // a match in either field counts.
        val manufacturerBrand = Build.MANUFACTURER + Build.BRAND
        return if (!TextUtils.isEmpty(manufacturerBrand)) {
            manufacturerBrand.lowercase(Locale.ROOT)
                .contains("360") || manufacturerBrand.lowercase(Locale.ROOT)
                .contains("qiku")
        } else {
            false
        }
    }

    fun isAmigoRom(): Boolean {
        return if (!TextUtils.isEmpty(Build.DISPLAY)) {
            Build.DISPLAY.lowercase(Locale.ROOT).contains("amigo")
        } else {
            false
        }
    }

    fun isOppoRom(): Boolean {
        return if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            Build.MANUFACTURER.lowercase(Locale.ROOT).contains("oppo")
        } else {
            false
        }
    }

    fun isEmuiRom(): Boolean {
        // Accepts either substring in the property without regard to case; an empty or missing
        // property means false.
        val emuiVersion = getSystemProperty("ro.build.version.emui")
        return if (!TextUtils.isEmpty(emuiVersion)) {
            emuiVersion!!.lowercase(Locale.ROOT)
                .contains("emui") || emuiVersion.lowercase(Locale.ROOT).contains("magicui")
        } else false
    }

    fun isOriginOsRom(): Boolean {
        // Uses the same rule as isEmuiRom but reads a different property, and a missing value
        // gives false.
        val originOsVersion = getSystemProperty("ro.vivo.os.build.display.id")
        return if (!TextUtils.isEmpty(originOsVersion)) {
            (originOsVersion!!.lowercase(Locale.ROOT).contains("originos")
                    || originOsVersion.lowercase(Locale.ROOT).contains("funtouch"))
        } else false
    }


}
