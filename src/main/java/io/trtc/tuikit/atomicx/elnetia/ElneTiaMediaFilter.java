/*
 * Media filter choice for the picker (all media, images only or videos only), with getEntries
 * returning a Kotlin EnumEntries list built once from values().
 */
package io.trtc.tuikit.atomicx.elnetia;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 媒体过滤类型
 */
public enum ElneTiaMediaFilter {
    /**
     * 显示所有媒体
     */
    ALL,

    /**
     * 仅显示图片
     */
    IMAGE_ONLY,

    /**
     * 仅显示视频
     */
    VIDEO_ONLY;

    @NotNull
    public static EnumEntries<ElneTiaMediaFilter> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
