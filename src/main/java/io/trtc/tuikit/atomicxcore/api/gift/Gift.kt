package io.trtc.tuikit.atomicxcore.api.gift

/**
 * Gift
 *
 * Represents a specific gift within a gift category.
 * Describes a single gift item including its display info, cost, and extension data.
 */
data class Gift(
    /**
     * Unique gift ID.
     */
    val giftID: String = "",

    /**
     * Display name of the gift.
     */
    val name: String = "",

    /**
     * Description of the gift.
     */
    val desc: String = "",

    /**
     * URL of the gift's icon image.
     */
    val iconURL: String = "",

    /**
     * URL of the gift's resource.
     */
    val resourceURL: String = "",

    /**
     * Level of the gift.
     */
    val level: Long = 0,

    /**
     * Coin price of the gift.
     */
    val coins: Long = 0,

    /**
     * Extension information for the gift.
     * Custom key-value pairs for business-specific data.
     */
    val extensionInfo: Map<String, String> = emptyMap(),
)
