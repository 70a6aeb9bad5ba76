/*
 * Computes the MD5 digest of a string's UTF-8 bytes as a lowercase 32-character hex string. It
 * returns an empty string for null or empty input and also when the algorithm is unavailable.
 */
package com.ss.android.melrevan.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Util {
    /**
     * md5签名
     */
    @JvmStatic
    fun md5(getHexStr: String?): String {
        if (getHexStr == null || getHexStr.isEmpty()) {
            return ""
        }
        var signStr = ""
        try {
            val md5 = MessageDigest.getInstance("MD5")
            val bs = md5.digest(getHexStr.toByteArray(Charsets.UTF_8))
            val stringBuilder = StringBuilder()
            for (b in bs) {
                var hex = Integer.toHexString(b.toInt() and 0xFF)
                // Pads single-digit bytes so each byte yields two characters: byte 0x0A gives "a",
                // which becomes "0a".
                if (hex.length == 1) {
                    hex = "0$hex"
                }
                stringBuilder.append(hex)
            }
            signStr = stringBuilder.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return signStr
    }
}
