/*
 * Converts integer codes 0 to 6 into network quality grades and back. A static map keyed by code
 * is filled once when the class loads, and the Companion's parse reads from it. A code with no
 * entry comes back as UNKNOWN. Because UNKNOWN also holds code 0, a reported 0 and an unrecognised
 * code such as 7 produce the same result. getValue gives a constant's code.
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

@SourceDebugExtension("SMAP\nDeviceStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/NetworkQuality\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,939:1\n8541#2,2:940\n8801#2,4:942\n*S KotlinDebug\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/NetworkQuality\n*L\n328#1:940,2\n328#1:942,4\n*E\n")
public enum NetworkQuality {
    UNKNOWN(0),
    EXCELLENT(1),
    GOOD(2),
    POOR(3),
    BAD(4),
    VERY_BAD(5),
    DOWN(6);
    
    /**
     * Created before valueMap is assigned. That is safe in this ordering only because the
     * Companion's constructor never reads the map.
     */
    @NotNull
    public static final NetworkQuality.Companion Companion = new Companion(null);

    /**
     * List of all grades in declaration order, exposed through getEntries.
     */
    private static final kotlin.enums.EnumEntries<NetworkQuality> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private static final Map<Integer, NetworkQuality> valueMap;
    private final int value;

    // Lookup table from raw value to constant
    static {
        NetworkQuality[] qualities = NetworkQuality.values();
        // Initial capacity is computed from the seven constants and then kept at 16 or more.
        int capacity = kotlin.ranges.RangesKt.coerceAtLeast(MapsKt.mapCapacity(qualities.length), 16);
        Map<Integer, NetworkQuality> map = new LinkedHashMap<>(capacity);
        for (NetworkQuality quality : qualities) {
            // The grade's code is the key. Two grades with the same code would leave only the last
            // one reachable by parse.
            map.put(quality.value, quality);
        }
        valueMap = map;
    }

    NetworkQuality(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final NetworkQuality parse(int value) {
        // Static bridge so Java code can call NetworkQuality.parse without naming Companion.
        return Companion.parse(value);
    }
    
    public static final class Companion {

        private Companion() {
            super();
        }

        // Unknown values fall back to UNKNOWN
        @JvmStatic
        @NotNull
        public final NetworkQuality parse(int value) {
            // Example: parse(4) returns BAD, while parse(7) finds nothing and is set to UNKNOWN on
            // the next line.
            NetworkQuality quality = NetworkQuality.valueMap.get(Integer.valueOf(value));
            if(quality == null) {
                quality = NetworkQuality.UNKNOWN;
            }

            return quality;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @NotNull
    public static kotlin.enums.EnumEntries<NetworkQuality> getEntries() {
        return $ENTRIES;
    }
}
