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
@r1_2("SMAP\nDeviceStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/MirrorType\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,939:1\n8541#2,2:940\n8801#2,4:942\n*S KotlinDebug\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/MirrorType\n*L\n369#1:940,2\n369#1:942,4\n*E\n")
public enum MirrorType {
    /**
     * Raw 0 is AUTO, which is also the fallback, so parse(0) and parse(7) give the same result.
     */
    AUTO(0),
    ENABLE(1),
    DISABLE(2);
    
    @l_2
    public static final MirrorType.Companion Companion = new Companion(null);

    private static final rd0.a_2<MirrorType> $ENTRIES = c_2.c(values());
    @l_2
    private static final Map<Integer, MirrorType> valueMap;
    private final int value;

    // Lookup table from raw value to constant
    static {
        // Enum constants are built before this block runs, so values() is complete here.
        MirrorType[] types = MirrorType.values();
        int capacity = kotlin.ranges.a_2.u(h1_2.j(types.length), 16);
        Map<Integer, MirrorType> map = new LinkedHashMap<>(capacity);
        for (MirrorType type : types) {
            map.put(type.value, type);
        }
        valueMap = map;
    }

    MirrorType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @o_2
    @l_2
    public static final MirrorType parse(int value) {
        return Companion.parse(value);
    }
    
    public static final class Companion {

        private Companion() {
            super();
        }

        // Unknown values fall back to AUTO
        @o_2
        @l_2
        public final MirrorType parse(int value) {
            MirrorType type = MirrorType.valueMap.get(Integer.valueOf(value));
            // Never null. Any raw value outside 0 to 2 yields AUTO.
            if(type == null) {
                type = MirrorType.AUTO;
            }

            return type;
        }

        /**
         * The argument is ignored and only the private constructor runs.
         */
        public Companion(w_2 marker) {
            this();
        }
    }

    @l_2
    public static rd0.a_2<MirrorType> getEntries() {
        return $ENTRIES;
    }
}
