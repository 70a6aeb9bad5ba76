package io.trtc.tuikit.atomicxcore.api.device;

import be0.o_2;

import de0.r1_2;
import de0.w_2;

import ed0.h1_2;

import java.util.LinkedHashMap;
import java.util.Map;

import rd0.c_2;

import uh0.l_2;

/**
 * Raw values must stay unique, because the map keeps only the last constant put under each key.
 */
@r1_2("SMAP\nDeviceStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/VideoOrientation\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,939:1\n8541#2,2:940\n8801#2,4:942\n*S KotlinDebug\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/VideoOrientation\n*L\n263#1:940,2\n263#1:942,4\n*E\n")
public enum VideoOrientation {
    /**
     * LANDSCAPE is 0 and also the fallback, so parse(2) or parse(-1) yields LANDSCAPE, never
     * PORTRAIT.
     */
    LANDSCAPE(0),
    PORTRAIT(1);
    
    @l_2
    public static final VideoOrientation.Companion Companion = new Companion(null);

    private static final rd0.a_2<VideoOrientation> $ENTRIES = c_2.c(values());
    @l_2
    private static final Map<Integer, VideoOrientation> valueMap;
    private final int value;

    // Lookup table from raw value to constant
    static {
        // Enum constants are built before this block runs, so values() is complete here.
        VideoOrientation[] orientations = VideoOrientation.values();
        int capacity = kotlin.ranges.a_2.u(h1_2.j(orientations.length), 16);
        Map<Integer, VideoOrientation> map = new LinkedHashMap<>(capacity);
        for (VideoOrientation orientation : orientations) {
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

    @o_2
    @l_2
    public static final VideoOrientation parse(int value) {
        return Companion.parse(value);
    }
    
    public static final class Companion {

        private Companion() {
            super();
        }

        // Unknown values fall back to LANDSCAPE
        @o_2
        @l_2
        public final VideoOrientation parse(int value) {
            VideoOrientation orientation = VideoOrientation.valueMap.get(Integer.valueOf(value));
            // Never null. Only raw 1 gives PORTRAIT, and every other value reads as LANDSCAPE.
            if(orientation == null) {
                orientation = VideoOrientation.LANDSCAPE;
            }

            return orientation;
        }

        /**
         * The argument is ignored and only the private constructor runs.
         */
        public Companion(w_2 marker) {
            this();
        }
    }

    @l_2
    public static rd0.a_2<VideoOrientation> getEntries() {
        return $ENTRIES;
    }
}
