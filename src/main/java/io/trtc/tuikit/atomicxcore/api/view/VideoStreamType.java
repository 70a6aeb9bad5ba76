/*
 * VideoStreamType maps camera and screen streams to the integers 0 and 1 and back. A static block
 * fills a lookup map from value to constant once the constants exist. parse reads that map and
 * falls back to CAMERA for any unknown number, so parse(1) returns SCREEN and parse(5) returns
 * CAMERA.
 */
package io.trtc.tuikit.atomicxcore.api.view;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.JvmStatic;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public enum VideoStreamType {
    CAMERA(0),
    SCREEN(1);

    private static final EnumEntries<VideoStreamType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    private static final Map<Integer, VideoStreamType> valueMap;
    private final int value;

    static {
        VideoStreamType[] types = values();
        // mapCapacity of two constants is raised to the minimum of 16, so the map starts with
        // capacity 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(types.length), 16);
        LinkedHashMap<Integer, VideoStreamType> map = new LinkedHashMap<>(capacity);

        for (VideoStreamType type : types) {
            // Values are unique, so no constant overwrites another in the map.
            map.put(type.value, type);
        }

        valueMap = map;
    }

    VideoStreamType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final VideoStreamType parse(int value) {
        return Companion.parse(value);
    }

    @NotNull
    public static EnumEntries<VideoStreamType> getEntries() {
        return $ENTRIES;
    }

    // ==================== Companion ====================

    public static final class Companion {
        private Companion() {
        }

        @JvmStatic
        @NotNull
        public VideoStreamType parse(int value) {
            VideoStreamType type = valueMap.get(value);
            // Any value missing from the map, negative numbers included, returns CAMERA instead of
            // null.
            return type == null ? VideoStreamType.CAMERA : type;
        }
    }
}
