/*
 * Maps integer codes 0 and 1 to the two video orientations and back. The Companion's parse
 * consults a code-to-constant table filled once at class load. Any other code is treated as
 * LANDSCAPE, which is also code 0. A bad value therefore looks the same as an explicit landscape
 * setting rather than producing an error or null. getValue returns the code stored in each
 * constant.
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

@SourceDebugExtension("SMAP\nDeviceStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/VideoOrientation\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,939:1\n8541#2,2:940\n8801#2,4:942\n*S KotlinDebug\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/VideoOrientation\n*L\n263#1:940,2\n263#1:942,4\n*E\n")
public enum VideoOrientation {
    LANDSCAPE(0),
    PORTRAIT(1);
    
    /**
     * Created before the static initializer fills valueMap. It does not read the map during
     * construction, so the map is ready by the time parse runs.
     */
    @NotNull
    public static final VideoOrientation.Companion Companion = new Companion(null);

    /**
     * Declaration-ordered list of both orientations, returned by getEntries.
     */
    private static final kotlin.enums.EnumEntries<VideoOrientation> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private static final Map<Integer, VideoOrientation> valueMap;
    private final int value;

    // Lookup table from raw value to constant
    static {
        VideoOrientation[] orientations = VideoOrientation.values();
        // Capacity is worked out from the two constants and then raised to at least 16.
        int capacity = kotlin.ranges.RangesKt.coerceAtLeast(MapsKt.mapCapacity(orientations.length), 16);
        Map<Integer, VideoOrientation> map = new LinkedHashMap<>(capacity);
        for (VideoOrientation orientation : orientations) {
            // Orientations are keyed by their code. Codes must differ, or parse could reach only
            // one of the constants sharing a code.
            map.put(orientation.value, orientation);
        }
        valueMap = map;
    }

    VideoOrientation(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final VideoOrientation parse(int value) {
        // Java-facing static form of parse; the lookup itself lives in Companion.
        return Companion.parse(value);
    }
    
    public static final class Companion {

        private Companion() {
            super();
        }

        // Unknown values fall back to LANDSCAPE
        @JvmStatic
        @NotNull
        public final VideoOrientation parse(int value) {
            // Example: parse(1) gives PORTRAIT, whereas parse(2) or parse(-1) misses and is
            // replaced with LANDSCAPE below.
            VideoOrientation orientation = VideoOrientation.valueMap.get(Integer.valueOf(value));
            if(orientation == null) {
                orientation = VideoOrientation.LANDSCAPE;
            }

            return orientation;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @NotNull
    public static kotlin.enums.EnumEntries<VideoOrientation> getEntries() {
        return $ENTRIES;
    }
}
