package album.picker.edit

/**
 * A confirmed text sticker: its laid-out lines, the text colour and, in filled mode, the fill.
 */
data class EditResult(
    val lines: List<String>,
    val textColor: Int,
    val backgroundColor: Int?
)
