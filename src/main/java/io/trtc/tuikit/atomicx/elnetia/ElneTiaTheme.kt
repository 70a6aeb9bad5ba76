package io.trtc.tuikit.atomicx.elnetia

import android.graphics.drawable.Drawable

/**
 * Look of the picker. Each null value keeps ElneTiaCoreTheme's default.
 */
data class ElneTiaTheme(
    var currentPrimaryColor: Int? = null,
    var backgroundColor: Int? = null,
    var backgroundColorSecondary: Int? = null,
    var textColor: Int? = null,
    var textColorSecondary: Int? = null,
    var smallRadius: Int? = null,
    var normalRadius: Int? = null,
    var bigRadius: Int? = null,
    var bigFontSize: Float? = null,
    var normalFontSize: Float? = null,
    var smallFontSize: Float? = null,
    var confirmButtonIcon: Drawable? = null,
)
