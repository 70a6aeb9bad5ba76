/*
 * Wraps one log line with its level code and picks the matching LogConfig strategy for it; the
 * upload-mode and whitelist accessors both go through that single lookup.
 */
package com.tencent.aegis.core.proxy

import com.tencent.aegis.core.AegisUploadStrategy
import com.tencent.aegis.core.LogConfig

data class UploadLogRequest(
        val tag: String,
        val msg: String,
        val logLevel: Int
) {
    // Level codes: 2 = info, 4 = error, 8 = fatal, anything else = debug
    fun getLogStrategy(logConfig: LogConfig): AegisUploadStrategy {
        // Only exact matches count: codes such as 1, 3 or 16 resolve to the debug strategy.
        return when(logLevel) {
            2 -> logConfig.info
            4 -> logConfig.error
            8 -> logConfig.fatal
            else -> logConfig.debug
        }
    }

    fun getUploadStrategy(logConfig: LogConfig): Int {
        return getLogStrategy(logConfig).uploadStrategy
    }

    fun isWhiteOnly(logConfig: LogConfig): Boolean {
        return getLogStrategy(logConfig).isWhiteOnly
    }
}
