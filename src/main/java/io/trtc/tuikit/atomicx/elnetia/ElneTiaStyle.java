/*
 * Visual style choice for the picker, with getEntries returning a Kotlin EnumEntries list built
 * once from values() when the enum class is initialized.
 */
package io.trtc.tuikit.atomicx.elnetia;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 相册选择器的视觉风格
 */
public enum ElneTiaStyle {
    /**
     * 模仿微信的风格
     */
    LIKE_WECHAT,

    /**
     * 模仿 WhatsApp 的风格
     */
    LIKE_WHATSAPP;

    @NotNull
    public static EnumEntries<ElneTiaStyle> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
