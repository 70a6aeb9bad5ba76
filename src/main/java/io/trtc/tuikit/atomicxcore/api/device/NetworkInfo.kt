/*
 * Holds one user's network snapshot, defaulting to excellent quality with zero loss and delay.
 */
package io.trtc.tuikit.atomicxcore.api.device

data class NetworkInfo(
    val userID: String = "",
    val quality: NetworkQuality = NetworkQuality.EXCELLENT,
    val upLoss: Int = 0,
    val downLoss: Int = 0,
    val delay: Int = 0
)
