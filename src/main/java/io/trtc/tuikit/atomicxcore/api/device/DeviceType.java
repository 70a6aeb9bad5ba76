/*
 * Converts between the integer codes and the three device kinds. Each constant stores its code. A
 * static table, built once when the class loads, indexes the constants by that code. The
 * Companion's parse reads that table to turn a code back into a constant, and getValue goes the
 * other way. Codes start at 1, so a 0 or any other unmatched code never yields null; it resolves
 * to MICROPHONE instead.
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

@SourceDebugExtension("SMAP\nDeviceStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/DeviceType\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,939:1\n8541#2,2:940\n8801#2,4:942\n*S KotlinDebug\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/DeviceType\n*L\n50#1:940,2\n50#1:942,4\n*E\n")
public enum DeviceType {
    MICROPHONE(1),
    CAMERA(2),
    SCREEN_SHARE(3);
    
    /**
     * This single instance is created before the static block fills valueMap. That order is
     * harmless because its constructor does not read the map; only parse does, at call time.
     */
    @NotNull
    public static final DeviceType.Companion Companion = new Companion(null);

    /**
     * Read-only list over values(), handed out by getEntries.
     */
    private static final kotlin.enums.EnumEntries<DeviceType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private static final Map<Integer, DeviceType> valueMap;
    private final int value;

    // Lookup table from raw value to constant
    static {
        DeviceType[] types = DeviceType.values();
        // Capacity is derived from the constant count and then raised to at least 16, so with
        // three constants the map is never sized below 16.
        int capacity = kotlin.ranges.RangesKt.coerceAtLeast(MapsKt.mapCapacity(types.length), 16);
        Map<Integer, DeviceType> map = new LinkedHashMap<>(capacity);
        for (DeviceType type : types) {
            // The code is the key. If two constants ever shared a code, the later one would
            // overwrite the earlier, and parse could no longer return the earlier one.
            map.put(type.value, type);
        }
        valueMap = map;
    }

    DeviceType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final DeviceType parse(int value) {
        // Static forwarder so Java callers can write DeviceType.parse(code) instead of going
        // through Companion.
        return Companion.parse(value);
    }
    
    public static final class Companion {

        private Companion() {
            super();
        }

        // Unknown values fall back to MICROPHONE
        @JvmStatic
        @NotNull
        public final DeviceType parse(int value) {
            // For example, parse(2) finds CAMERA, while parse(0) or parse(9) finds no key and
            // drops into the fallback below.
            DeviceType type = DeviceType.valueMap.get(Integer.valueOf(value));
            if(type == null) {
                type = DeviceType.MICROPHONE;
            }

            return type;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @NotNull
    public static kotlin.enums.EnumEntries<DeviceType> getEntries() {
        return $ENTRIES;
    }
}
