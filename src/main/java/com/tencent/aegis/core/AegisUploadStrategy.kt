/*
 * Pairs an upload-mode code (NOT, IMMEDIATELY or DELAY) with whitelist and storage flags.
 */
package com.tencent.aegis.core

data class AegisUploadStrategy(
    @LogStrategyValue val uploadStrategy: Int,
    val isWhiteOnly: Boolean,
    val needStorage: Boolean
) {
    companion object {
        const val NOT = 0
        const val IMMEDIATELY = 1
        const val DELAY = 2
    }
}
