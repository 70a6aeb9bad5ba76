/*
 * Holds a live room's descriptive fields, with bit flags naming which fields a change touches.
 */
package io.trtc.tuikit.atomicxcore.api.live

data class PusherInfo(
    var liveID: String = "",
    var liveName: String = "",
    var coverURL: String = "",
    var backgroundURL: String = "",
    var notice: String = "",
    val createTime: Long = 0L,
    var categoryList: List<Int> = emptyList(),
    var isPublicVisible: Boolean = true,
    var metaData: Map<String, String> = emptyMap()
) {
    /**
     * Flags are single bits, so they combine by OR: LIVE_NAME with NOTICE gives 3.
     */
    enum class ModifyFlag(val rawValue: Int) {
        NONE(0),
        LIVE_NAME(1 shl 0),
        NOTICE(1 shl 1),
        IS_PUBLIC_VISIBLE(1 shl 5),
        COVER_URL(1 shl 7),
        BACKGROUND_URL(1 shl 8),
        CATEGORY_LIST(1 shl 9)
    }
}
