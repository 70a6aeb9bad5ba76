/*
 * Converts between the live models and the string-keyed maps the engine exchanges, using the
 * models' property names as keys. Reading is lenient: a missing key or a value of the wrong type
 * becomes an empty string, zero, an empty collection, or true for isPublicVisible. A null map
 * gives the model built with no arguments, or null for the summary. Numbers are read through
 * Number, so an Int, Long or Double in the map all convert.
 */
package converter

import io.trtc.tuikit.atomicxcore.api.live.LiveUserInfo
import io.trtc.tuikit.atomicxcore.api.live.PusherInfo
import io.trtc.tuikit.atomicxcore.api.live.PusherListener
import io.trtc.tuikit.atomicxcore.api.live.PusherStatistics

/**
 * Engine maps to and from the live models; keys are the models' property names.
 */
object LiveUserInfoConverter {
    fun toMap(info: LiveUserInfo): Map<String, Any> = mapOf(
        "userID" to info.userID,
        "userName" to info.userName,
        "avatarURL" to info.avatarURL,
        "level" to info.level,
    )

    /**
     * A null map behaves like an empty one and gives a user with empty strings and level 0; a
     * level of 3.7 becomes 3 through toInt.
     */
    fun fromMap(map: Map<*, *>?): LiveUserInfo = LiveUserInfo(
        userID = map?.get("userID") as? String ?: "",
        userName = map?.get("userName") as? String ?: "",
        avatarURL = map?.get("avatarURL") as? String ?: "",
        level = (map?.get("level") as? Number)?.toInt() ?: 0,
    )
}

fun PusherInfo.toEngineMap(): Map<String, Any> = mapOf(
    "liveID" to liveID,
    "liveName" to liveName,
    "coverURL" to coverURL,
    "backgroundURL" to backgroundURL,
    "notice" to notice,
    "createTime" to createTime,
    "categoryList" to categoryList,
    "isPublicVisible" to isPublicVisible,
    "metaData" to metaData,
)

/**
 * The statistics and summary readers share this; 30.0 gives 30, while a missing key or the string
 * "30" gives 0.
 */
private fun Map<String, Any?>.int(key: String) = (this[key] as? Number)?.toInt() ?: 0

fun Map<String, Any?>?.toPusherInfo(): PusherInfo {
    val m = this ?: return PusherInfo()
    // Non-numeric list entries are dropped, so [1, "x", 2.0] gives [1, 2]; metaData keys and
    // values become strings, and a null value becomes an empty string.
    return PusherInfo(
        liveID = m["liveID"] as? String ?: "",
        liveName = m["liveName"] as? String ?: "",
        coverURL = m["coverURL"] as? String ?: "",
        backgroundURL = m["backgroundURL"] as? String ?: "",
        notice = m["notice"] as? String ?: "",
        createTime = (m["createTime"] as? Number)?.toLong() ?: 0L,
        categoryList = (m["categoryList"] as? List<*>)?.mapNotNull { (it as? Number)?.toInt() } ?: emptyList(),
        isPublicVisible = m["isPublicVisible"] as? Boolean ?: true,
        metaData = (m["metaData"] as? Map<*, *>)?.entries?.associate { it.key.toString() to (it.value?.toString() ?: "") } ?: emptyMap(),
    )
}

fun Map<String, Any?>?.toPusherStatistics(): PusherStatistics {
    val m = this ?: return PusherStatistics()
    return PusherStatistics(m.int("videoWidth"), m.int("videoHeight"), m.int("videoFps"), m.int("videoBitrate"), m.int("audioBitrate"))
}

fun Map<String, Any?>?.toPusherSummary(): PusherListener.PusherSummary? {
    val m = this ?: return null
    return PusherListener.PusherSummary(
        m.int("totalViewers"), m.int("totalGiftsSent"), m.int("totalGiftCoins"), m.int("totalUniqueGiftSenders"),
        m.int("totalLikesReceived"), m.int("totalMessageCount"), m.int("liveDuration"),
    )
}
