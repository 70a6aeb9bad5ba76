/*
 * Names six host layout templates by integer id and converts between the ids and the constants.
 * Each constant keeps its id for getValue. A map keyed by id is filled from all constants once at
 * class setup, and parse reads that map, returning HOST_VOICE_CONNECTION for any id that has no
 * constant.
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
 * Host layout template type
 */
public enum CoHostLayoutTemplate {
    /**
     * Voice connection layout
     */
    HOST_VOICE_CONNECTION(2),

    /**
     * Landscape video layout with 2 fixed seats
     */
    HOST_VIDEO_LANDSCAPE_FIXED_2_SEATS(400),

    /**
     * Dynamic grid layout
     */
    HOST_DYNAMIC_GRID(600),

    /**
     * Dynamic 1v6 layout
     */
    HOST_DYNAMIC_1V6(601),

    /**
     * Video layout with 9 seats, focused on the left
     */
    HOST_VIDEO_LEFT_FOCUS_9_SEATS(602),

    /**
     * Uniform video grid with 9 seats
     */
    HOST_VIDEO_UNIFORM_GRID_9_SEATS(603);

    CoHostLayoutTemplate(int value) {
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
        public final CoHostLayoutTemplate parse(int value) {
            // For example, parse(602) yields HOST_VIDEO_LEFT_FOCUS_9_SEATS, while parse(500) finds
            // nothing because the ids jump from 400 to 600.
            CoHostLayoutTemplate type = valueMap.get(value);
            // The fallback makes an unknown id look like id 2, so a caller that must detect
            // unsupported layouts has to compare getValue with its input.
            return (type != null) ? type : HOST_VOICE_CONNECTION;
        }
    }

    private static final EnumEntries<CoHostLayoutTemplate> entries = EnumEntriesKt.enumEntries(CoHostLayoutTemplate.values());

    private static final java.util.Map<Integer, CoHostLayoutTemplate> valueMap;

    // 自动初始化 valueMap
    static {
        // The capacity never drops below 16, which is more than the six entries.
        valueMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(entries.size()), 16));
        for (CoHostLayoutTemplate entry : entries) {
            // Ids must stay distinct, because a repeated id would make the later constant replace
            // the earlier one here.
            valueMap.put(entry.value, entry);
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static EnumEntries<CoHostLayoutTemplate> getEntries() {
        return entries;
    }

    @JvmStatic
    @NotNull
    public static final CoHostLayoutTemplate parse(int value) {
        return Companion.parse(value);
    }
}
