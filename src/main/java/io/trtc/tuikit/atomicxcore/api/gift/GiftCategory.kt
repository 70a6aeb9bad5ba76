package io.trtc.tuikit.atomicxcore.api.gift

/**
 * GiftCategory
 *
 * Represents a category grouping of gifts.
 * Contains metadata about the category and a list of its gifts.
 */
data class GiftCategory(
    /**
     * Unique ID of the gift category.
     */
    val categoryID: String = "",

    /**
     * Display name of the category.
     */
    val name: String = "",

    /**
     * Description of the category.
     */
    val desc: String = "",

    /**
     * Extension information for the category.
     * Custom key-value pairs for business-specific data.
     */
    val extensionInfo: Map<String, String> = emptyMap(),

    /**
     * List of gifts in this category.
     */
    val giftList: List<Gift> = emptyList(),
)
