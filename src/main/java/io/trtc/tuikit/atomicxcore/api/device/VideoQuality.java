/*
 * Converts integer codes 1 to 4 into video resolution presets and back. A static table built at
 * class load maps each code to its constant, and the Companion's parse looks codes up there. Codes
 * start at 1, so 0 and anything above 4 are unmatched and fall back to QUALITY_360P, the lowest
 * preset, instead of null. getValue returns a preset's code.
 */
package io.trtc.tuikit.atomicxcore.api.device;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nDeviceStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/VideoQuality\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,939:1\n8541#2,2:940\n8801#2,4:942\n*S KotlinDebug\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/VideoQuality\n*L\n230#1:940,2\n230#1:942,4\n*E\n")
public enum VideoQuality {
    QUALITY_360P(1),
    QUALITY_540P(2),
    QUALITY_720P(3),
    QUALITY_1080P(4);
    
    /**
     * Instantiated before valueMap is set. The Companion's constructor does not read the map, so
     * this initialization order does not break parse.
     */
    @NotNull
    public static final VideoQuality.Companion Companion = new Companion(null);

    /**
     * Read-only list of the four presets in declaration order, served by getEntries.
     */
    private static final kotlin.enums.EnumEntries<VideoQuality> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private static final Map<Integer, VideoQuality> valueMap;
    private final int value;

    // Lookup table from raw value to constant
    static {
        VideoQuality[] qualities = VideoQuality.values();
        // The capacity is derived from the four presets and is never allowed below 16.
        int capacity = kotlin.ranges.RangesKt.coerceAtLeast(MapsKt.mapCapacity(qualities.length), 16);
        Map<Integer, VideoQuality> map = new LinkedHashMap<>(capacity);
        for (VideoQuality quality : qualities) {
            // Each preset is stored under its code. Keeping codes unique matters, since a
            // duplicate would hide the earlier preset from parse.
            map.put(quality.value, quality);
        }
        valueMap = map;
    }

    VideoQuality(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final VideoQuality parse(int value) {
        // Static entry point so Java can call VideoQuality.parse(code) directly.
        return Companion.parse(value);
    }
    
    public static final class Companion {

        private Companion() {
            super();
        }

        // Unknown values fall back to QUALITY_360P
        @JvmStatic
        @NotNull
        public final VideoQuality parse(int value) {
            // Traced: parse(3) returns QUALITY_720P, while parse(0) finds no key and becomes
            // QUALITY_360P on the next step.
            VideoQuality quality = VideoQuality.valueMap.get(Integer.valueOf(value));
            if(quality == null) {
                quality = VideoQuality.QUALITY_360P;
            }

            return quality;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @NotNull
    public static kotlin.enums.EnumEntries<VideoQuality> getEntries() {
        return $ENTRIES;
    }
}
