/*
 * Converts host connection status between named constants and the integer codes 0 and 1. getValue
 * returns a constant's code. parse resolves a code through a map filled from all constants during
 * class setup and treats any unknown code as DISCONNECTED.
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
 * Host connection status
 */
public enum CoHostStatus {
    CONNECTED(0),
    DISCONNECTED(1);

    CoHostStatus(int value) {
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
        public final CoHostStatus parse(int value) {
            // parse(0) returns CONNECTED, while parse(2) or any negative code misses the map.
            CoHostStatus type = valueMap.get(value);
            // Defaulting to DISCONNECTED means an unrecognised code never reports a live
            // connection.
            return (type != null) ? type : DISCONNECTED;
        }
    }

    private static final EnumEntries<CoHostStatus> entries = EnumEntriesKt.enumEntries(CoHostStatus.values());

    private static final java.util.Map<Integer, CoHostStatus> valueMap;

    // 自动初始化 valueMap
    static {
        valueMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(entries.size()), 16));
        for (CoHostStatus entry : entries) {
            // Each code becomes a key once, so a duplicate code would let the later constant win.
            valueMap.put(entry.value, entry);
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static EnumEntries<CoHostStatus> getEntries() {
        return entries;
    }

    @JvmStatic
    @NotNull
    public static final CoHostStatus parse(int value) {
        return Companion.parse(value);
    }
}
