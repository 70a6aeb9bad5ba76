/*
 * Grid display options whose defaults give three items per row, no camera item, and tap-to-select
 * off.
 */
package io.trtc.tuikit.albumpickercore.api

data class ElneTiaMediaGridConfig(
    val itemsPerRow: Int = 3,
    val showsCameraItem: Boolean = false,
    val tapToSelect: Boolean = false,
)
