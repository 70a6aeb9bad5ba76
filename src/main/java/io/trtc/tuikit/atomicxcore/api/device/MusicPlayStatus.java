/*
 * Maps integer codes 0 to 3 onto the music player's states and back. The constants carry their
 * codes, a static table built at class load keys them by code, and the Companion's parse looks
 * codes up in it. Unrecognised codes become IDLE, which also owns code 0, so callers cannot tell
 * an unknown status from a real idle one. getValue recovers the code from a constant.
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

@SourceDebugExtension("SMAP\nMusicStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MusicStore.kt\nio/trtc/tuikit/atomicxcore/api/device/MusicPlayStatus\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,323:1\n8541#2,2:324\n8801#2,4:326\n*S KotlinDebug\n*F\n+ 1 MusicStore.kt\nio/trtc/tuikit/atomicxcore/api/device/MusicPlayStatus\n*L\n54#1:324,2\n54#1:326,4\n*E\n")
public enum MusicPlayStatus {
    IDLE(0),
    PLAYING(1),
    PAUSED(2),
    LOADING(3);
    
    /**
     * The Companion is created ahead of the static block, but its constructor does not use
     * valueMap, so the order causes no problem.
     */
    @NotNull
    public static final MusicPlayStatus.Companion Companion = new Companion(null);

    /**
     * Entry list returned by getEntries, wrapping values() in declaration order.
     */
    private static final kotlin.enums.EnumEntries<MusicPlayStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private static final Map<Integer, MusicPlayStatus> valueMap;
    private final int value;

    // Lookup table from raw value to constant
    static {
        MusicPlayStatus[] statuses = MusicPlayStatus.values();
        // The capacity comes from the number of statuses and is then lifted to a minimum of 16.
        int capacity = kotlin.ranges.RangesKt.coerceAtLeast(MapsKt.mapCapacity(statuses.length), 16);
        Map<Integer, MusicPlayStatus> map = new LinkedHashMap<>(capacity);
        for (MusicPlayStatus status : statuses) {
            // Statuses are keyed by code. Codes must stay unique, because a duplicate would
            // replace the earlier entry and make it unreachable through parse.
            map.put(status.value, status);
        }
        valueMap = map;
    }

    MusicPlayStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final MusicPlayStatus parse(int value) {
        // Static shortcut for Java callers, delegating to Companion.parse.
        return Companion.parse(value);
    }
    
    public static final class Companion {

        private Companion() {
            super();
        }

        // Unknown values fall back to IDLE
        @JvmStatic
        @NotNull
        public final MusicPlayStatus parse(int value) {
            // For instance, parse(3) returns LOADING, and parse(4) misses and is replaced by IDLE
            // below.
            MusicPlayStatus status = MusicPlayStatus.valueMap.get(Integer.valueOf(value));
            if(status == null) {
                status = MusicPlayStatus.IDLE;
            }

            return status;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @NotNull
    public static kotlin.enums.EnumEntries<MusicPlayStatus> getEntries() {
        return $ENTRIES;
    }
}
