/*
 * Maps call status codes to enum constants and back. Each constant carries a fixed int code, and
 * getValue returns it. The static block fills a code-to-constant map once, at class
 * initialization. Both parse entry points read that map through the Companion, so any code not in
 * the map comes back as NONE instead of null.
 */
package io.trtc.tuikit.atomicxcore.api.room;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Room call status enum.
 */
@SourceDebugExtension("SMAP\nRoomStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RoomCallStatus\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,1112:1\n8541#2,2:1113\n8801#2,4:1115\n*S KotlinDebug\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RoomCallStatus\n*L\n95#1:1113,2\n95#1:1115,4\n*E\n")
public enum RoomCallStatus {
    /** No call */
    NONE(0),
    /** Calling */
    CALLING(1),
    /** Call timeout */
    TIMEOUT(2),
    /** Call rejected */
    REJECTED(3);

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final Map<Integer, RoomCallStatus> valueMap;
    private final int value;

    static {
        RoomCallStatus[] values = values();
        // mapCapacity sizes the map for the constant count, and coerceAtLeast raises that to at
        // least 16, so these four constants get a capacity of 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(values.length), 16);
        Map<Integer, RoomCallStatus> map = new LinkedHashMap<>(capacity);
        for (RoomCallStatus roomCallStatus : values) {
            // Codes are the map keys, so if two constants shared a code, only the later one would
            // be reachable through parse. The codes 0 to 3 are distinct, so every constant maps
            // back.
            map.put(roomCallStatus.value, roomCallStatus);
        }
        valueMap = map;
    }

    RoomCallStatus(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<RoomCallStatus> getEntries() {
        return $ENTRIES;
    }

    /**
     * Get the numeric value.
     *
     * @return The numeric value
     */
    public final int getValue() {
        return value;
    }

    /**
     * Parse a RoomCallStatus from a numeric value.
     *
     * @param value The numeric value
     * @return The corresponding RoomCallStatus enum value
     */
    @JvmStatic
    @NotNull
    public static final RoomCallStatus parse(int value) {
        return Companion.parse(value);
    }

    /**
     * RoomCallStatus companion object for parsing utilities
     */
    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final RoomCallStatus parse(int value) {
            RoomCallStatus roomCallStatus = (RoomCallStatus) valueMap.get(value);
            // Unknown codes fall back to NONE, which is also code 0. For example, parse(2) gives
            // TIMEOUT, while parse(7) and parse(0) both give NONE.
            return roomCallStatus == null ? RoomCallStatus.NONE : roomCallStatus;
        }
    }
}
