/*
 * Turns the integer code for why a live stream ended into one of two named reasons and back. Codes
 * start at 1, with ENDED_BY_HOST as 1 and ENDED_BY_SERVER as 2. getValue returns a constant's
 * code, and parse maps codes through a table built from all constants at class setup.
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
 * Reason for streaming ending
 */
public enum LiveEndedReason {
    ENDED_BY_HOST(1),
    ENDED_BY_SERVER(2);

    /**
     * @param value 1: ended by the host, 2: ended by the server
     */
    LiveEndedReason(int value) {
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
        public final LiveEndedReason parse(int value) {
            // parse(2) gives ENDED_BY_SERVER, while parse(0) and parse(3) have no entry.
            LiveEndedReason type = valueMap.get(value);
            // Unlisted codes, including 0, come back as ENDED_BY_HOST and cannot be told apart
            // from a real code 1.
            return (type != null) ? type : ENDED_BY_HOST;
        }
    }

    private static final EnumEntries<LiveEndedReason> entries = EnumEntriesKt.enumEntries(LiveEndedReason.values());

    private static final java.util.Map<Integer, LiveEndedReason> valueMap;

    // 自动初始化 valueMap
    static {
        valueMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(entries.size()), 16));
        for (LiveEndedReason entry : entries) {
            // The keys are the codes, so a duplicate code would leave only the later constant
            // reachable through parse.
            valueMap.put(entry.value, entry);
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static EnumEntries<LiveEndedReason> getEntries() {
        return entries;
    }

    @JvmStatic
    @NotNull
    public static final LiveEndedReason parse(int value) {
        return Companion.parse(value);
    }
}
