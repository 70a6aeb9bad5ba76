package io.trtc.tuikit.atomicx.basecomponent.theme

/**
 * The theme mode a ThemeConfig carries, parcelled by its name. Nothing in the tree names its
 * constants, so it has none.
 */
enum class ThemeMode
