/*
 * Represents a device control policy as an enum with the single constant UNLOCK_ONLY, which
 * carries code 1. getValue returns that code, and parse resolves codes through a map filled from
 * the constants during class setup.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Device control policy
 */
public enum DeviceControlPolicy {
    UNLOCK_ONLY(1);

    DeviceControlPolicy(int value) {
        this.value = value;
    }

    private final int value;

    public final int getValue() {
        return value;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        @JvmStatic
        @NotNull
        public final DeviceControlPolicy parse(int value) {
            // With one constant the map holds only key 1, so parse(1) finds UNLOCK_ONLY and every
            // other code misses.
            DeviceControlPolicy type = valueMap.get(value);
            // The fallback is the same constant, so parse returns UNLOCK_ONLY for every input;
            // adding a constant would change the result only for that constant's own code.
            return (type != null) ? type : UNLOCK_ONLY;
        }
    }

    private static final EnumEntries<DeviceControlPolicy> entries = EnumEntriesKt.enumEntries(DeviceControlPolicy.values());

    private static final java.util.Map<Integer, DeviceControlPolicy> valueMap;

    // 自动初始化 valueMap
    static {
        valueMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(entries.size()), 16));
        for (DeviceControlPolicy entry : entries) {
            valueMap.put(entry.value, entry);
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static EnumEntries<DeviceControlPolicy> getEntries() {
        // Returns the constants in declaration order, which here is just UNLOCK_ONLY.
        return entries;
    }

    @JvmStatic
    @NotNull
    public static final DeviceControlPolicy parse(int value) {
        return Companion.parse(value);
    }
}
