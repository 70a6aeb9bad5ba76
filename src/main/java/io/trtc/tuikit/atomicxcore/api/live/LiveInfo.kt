/*
 * Holds one live room's settings and state as a data class with defaults for every property, plus
 * a set of single-bit flags whose raw values can be combined to mark which settings are being
 * modified.
 */
package io.trtc.tuikit.atomicxcore.api.live

/**
 * Only liveOwner and createTime are read-only; every other property can be reassigned after
 * construction, and equality and copy cover all of them.
 */
data class LiveInfo(
    var liveID: String = "",
    var liveName: String = "",
    var status: LiveStatus = LiveStatus.RUNNING,
    var notice: String = "",
    var isMessageDisable: Boolean = false,
    var isPublicVisible: Boolean = true,
    var keepOwnerOnSeat: Boolean = false,
    var seatMode: TakeSeatMode = TakeSeatMode.APPLY,
    var seatTemplate: SeatLayoutTemplate = SeatLayoutTemplate.VideoDynamicGrid9Seats,
    var coverURL: String = "",
    var backgroundURL: String = "",
    var categoryList: List<Int> = listOf(),
    var activityStatus: Int = 0,
    val liveOwner: LiveUserInfo = LiveUserInfo(),
    val createTime: Long = 0L,
    var totalViewerCount: Int = 0,
    var isGiftEnabled: Boolean = true,
    var metaData: Map<String, String> = mapOf(),
    @Deprecated("Deprecated since 3.7, use seatTemplate instead. This parameter will be automatically resolved internally.")
    var isSeatEnabled: Boolean = true,
    @Deprecated("Deprecated since 3.7, use seatTemplate instead. This parameter will be automatically resolved internally.")
    var maxSeatCount: Int = 0,
    @Deprecated("Deprecated since 3.7, use seatTemplate instead. This parameter will be automatically resolved internally.")
    var seatLayoutTemplateID: Int = 600,
) {
    /**
     * Each flag is a power of two, so combining raw values with a bitwise OR marks several fields
     * at once; for example, LIVE_NAME or NOTICE gives 0x3.
     */
    enum class ModifyFlag(val rawValue: Int) {
        /**
         * A raw value of zero marks no field.
         */
        NONE(0x00000000),
        LIVE_NAME(0x00000001),
        NOTICE(0x00000002),
        IS_MESSAGE_DISABLE(0x00000004),
        IS_PUBLIC_VISIBLE(0x00000020),
        SEAT_MODE(0x00000040),
        COVER_URL(0x00000080),
        BACKGROUND_URL(0x00000100),
        CATEGORY_LIST(0x00000200),
        ACTIVITY_STATUS(0x00000400),
        SEAT_LAYOUT_TEMPLATE_ID(0x00000800),
        /**
         * This shares the raw value 0x800 with SEAT_LAYOUT_TEMPLATE_ID, so the two cannot be told
         * apart by rawValue alone.
         */
        SEAT_TEMPLATE(0x00000800),
    }
}
