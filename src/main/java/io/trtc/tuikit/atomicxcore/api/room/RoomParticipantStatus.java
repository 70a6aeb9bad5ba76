/*
 * Translates participant status codes 1 to 5 to enum constants and back. Each constant keeps its
 * int code for getValue. The static block indexes all constants by code in one map when the class
 * loads, and parse, called statically or through the Companion, looks codes up there. There is no
 * constant for 0 or for any code outside 1 to 5, so such codes resolve to SCHEDULED rather than
 * null.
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
 * Room participant status enum.
 */
@SourceDebugExtension("SMAP\nRoomParticipantStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RoomParticipantStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RoomParticipantStatus\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,797:1\n8541#2,2:798\n8801#2,4:800\n*S KotlinDebug\n*F\n+ 1 RoomParticipantStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RoomParticipantStatus\n*L\n61#1:798,2\n61#1:800,4\n*E\n")
public enum RoomParticipantStatus {
    /** Scheduled */
    SCHEDULED(1),
    /** In calling */
    IN_CALLING(2),
    /** Call timeout */
    CALL_TIMEOUT(3),
    /** Call rejected */
    CALL_REJECTED(4),
    /** In room */
    IN_ROOM(5);

    /**
     * $ENTRIES is taken from values() once, at class load, and is what getEntries returns.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final Map<Integer, RoomParticipantStatus> valueMap;
    private final int value;

    static {
        RoomParticipantStatus[] values = values();
        // With five constants, mapCapacity stays below the floor of 16 set by coerceAtLeast, so
        // the map starts at capacity 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(values.length), 16);
        Map<Integer, RoomParticipantStatus> map = new LinkedHashMap<>(capacity);
        for (RoomParticipantStatus roomParticipantStatus : values) {
            map.put(roomParticipantStatus.value, roomParticipantStatus);
        }
        // The map is assigned only after every constant is inserted. Enum constants are
        // constructed before this block runs, so values() here is already complete.
        valueMap = map;
    }

    RoomParticipantStatus(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<RoomParticipantStatus> getEntries() {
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
     * Parse a RoomParticipantStatus from a numeric value.
     *
     * @param value The numeric value
     * @return The corresponding RoomParticipantStatus enum value
     */
    @JvmStatic
    @NotNull
    public static final RoomParticipantStatus parse(int value) {
        return Companion.parse(value);
    }

    /**
     * RoomParticipantStatus companion object for parsing utilities
     */
    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final RoomParticipantStatus parse(int value) {
            RoomParticipantStatus roomParticipantStatus = (RoomParticipantStatus) valueMap.get(value);
            // A missing key falls back to SCHEDULED. For example, parse(3) gives CALL_TIMEOUT,
            // while parse(0) or parse(6) gives SCHEDULED, the same result as parse(1).
            return roomParticipantStatus == null ? RoomParticipantStatus.SCHEDULED : roomParticipantStatus;
        }
    }
}
