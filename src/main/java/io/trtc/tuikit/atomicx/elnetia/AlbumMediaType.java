package io.trtc.tuikit.atomicx.elnetia;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 媒体资源类型枚举
 * <p>
 * AlbumMediaType is an enumeration type that defines the type of media resources.
 * </p>
 * <ul>
 *   <li>{@link #IMAGE} - 图片 / Images</li>
 *   <li>{@link #VIDEO} - 视频 / Videos</li>
 * </ul>
 */
public enum AlbumMediaType {
    /*
     * Images
     */
    IMAGE,
    /*
     * Videos
     */
    VIDEO;

    /**
     * Every call returns the same stored instance; nothing is rebuilt per call.
     */
    public static @NotNull EnumEntries<AlbumMediaType> getEntries() {
        return entries;
    }

    /**
     * Built once at class initialization from values(), which lists constants in declaration
     * order: IMAGE, VIDEO.
     */
    private static final EnumEntries<AlbumMediaType> entries = EnumEntriesKt.enumEntries(values());
}
