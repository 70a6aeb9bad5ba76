/*
 * Describes one message tied to a liveID, with its sender, type, text and extra key-value data;
 * every field has a default, so Barrage() needs no arguments.
 */
package io.trtc.tuikit.atomicxcore.api.barrage

import io.trtc.tuikit.atomicxcore.api.live.LiveUserInfo

data class Barrage(
    var liveID: String = "",
    var sender: LiveUserInfo = LiveUserInfo(),
    var sequence: Long = 0,
    var timestampInSecond: Long = 0,
    var messageType: BarrageType = BarrageType.TEXT,
    var textContent: String = "",
    var extensionInfo: Map<String, String> = mapOf(),
    var businessID: String = "",
    var data: String = ""
)
