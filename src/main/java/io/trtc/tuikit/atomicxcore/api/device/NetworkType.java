/*
 * Translates integer codes 0 to 2 into network kinds and back. Each constant holds its code, a
 * static map built at class load indexes the constants by that code, and the Companion's parse
 * looks up into it. Codes absent from the map resolve to UNKNOWN, which shares code 0, so parse
 * never yields null. getValue supplies the reverse mapping.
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

@SourceDebugExtension("SMAP\nDeviceStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/NetworkType\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,939:1\n8541#2,2:940\n8801#2,4:942\n*S KotlinDebug\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/NetworkType\n*L\n410#1:940,2\n410#1:942,4\n*E\n")
public enum NetworkType {
    UNKNOWN(0),
    WIFI(1),
    CELLULAR(2);
    
    /**
     * Built before the static block populates valueMap. Its constructor does not depend on the
     * map, so this order is safe.
     */
    @NotNull
    public static final NetworkType.Companion Companion = new Companion(null);

    /**
     * Entries list over values(), handed out by getEntries.
     */
    private static final kotlin.enums.EnumEntries<NetworkType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private static final Map<Integer, NetworkType> valueMap;
    private final int value;

    // Lookup table from raw value to constant
    static {
        NetworkType[] types = NetworkType.values();
        // The size comes from the three constants, with a floor of 16 applied to the result.
        int capacity = kotlin.ranges.RangesKt.coerceAtLeast(MapsKt.mapCapacity(types.length), 16);
        Map<Integer, NetworkType> map = new LinkedHashMap<>(capacity);
        for (NetworkType type : types) {
            // Each constant is registered under its code. A repeated code would overwrite the
            // prior constant in the map.
            map.put(type.value, type);
        }
        valueMap = map;
    }

    NetworkType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final NetworkType parse(int value) {
        // Static delegate to Companion.parse for callers writing Java.
        return Companion.parse(value);
    }
    
    public static final class Companion {

        private Companion() {
            super();
        }

        // Unknown values fall back to UNKNOWN
        @JvmStatic
        @NotNull
        public final NetworkType parse(int value) {
            // Traced: parse(1) yields WIFI; parse(3) has no key, so the null check below swaps in
            // UNKNOWN.
            NetworkType type = NetworkType.valueMap.get(Integer.valueOf(value));
            if(type == null) {
                type = NetworkType.UNKNOWN;
            }

            return type;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @NotNull
    public static kotlin.enums.EnumEntries<NetworkType> getEntries() {
        return $ENTRIES;
    }
}
