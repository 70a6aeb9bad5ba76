/*
 * Barrage message kinds with integer codes, plus a reverse lookup from a code to its constant. A
 * static map is filled from values() once the constants exist, and parse reads that map, falling
 * back to TEXT for any unknown code.
 */
package io.trtc.tuikit.atomicxcore.api.barrage;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.JvmStatic;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public enum BarrageType {
    TEXT(0),
    CUSTOM(1);

    /**
     * The static parse method forwards to this holder, so callers can use either form.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    private final int value;

    @NotNull
    private static final Map<Integer, BarrageType> valueMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(values().length), 16));

    BarrageType(int value) {
        this.value = value;
    }

    @JvmStatic
    @NotNull
    public static final BarrageType parse(int value) {
        return Companion.parse(value);
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        @JvmStatic
        public final BarrageType parse(int value) {
            BarrageType type = valueMap.get(value);
            // An unknown code such as parse(5) yields TEXT rather than null.
            return (type == null) ? BarrageType.TEXT : type;
        }
    }

    public final int getValue() {
        return value;
    }

    static {
        // This runs after the constants are built, so values() is complete here; without this loop
        // every parse call would fall back to TEXT.
        for (BarrageType type : values()) {
            valueMap.put(type.getValue(), type);
        }
    }
}
