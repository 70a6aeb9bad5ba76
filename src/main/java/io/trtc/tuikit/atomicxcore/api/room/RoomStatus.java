/*
 * Converts between room status codes and the two constants SCHEDULED (1) and RUNNING (2). The
 * static block builds a code-to-constant map at class load. getValue gives the code for a
 * constant, and parse maps a code back, falling back to SCHEDULED for any code with no constant.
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
 * Room status enum.
 */
@SourceDebugExtension("SMAP\nRoomStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RoomStatus\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,1112:1\n8541#2,2:1113\n8801#2,4:1115\n*S KotlinDebug\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RoomStatus\n*L\n60#1:1113,2\n60#1:1115,4\n*E\n")
public enum RoomStatus {
    /** Room is scheduled but not yet started */
    SCHEDULED(1),
    /** Room is currently in session */
    RUNNING(2);

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final Map<Integer, RoomStatus> valueMap;
    private final int value;

    static {
        RoomStatus[] values = values();
        // The capacity is mapCapacity of the constant count, raised to at least 16; for two
        // constants that comes to 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(values.length), 16);
        Map<Integer, RoomStatus> map = new LinkedHashMap<>(capacity);
        for (RoomStatus roomStatus : values) {
            map.put(roomStatus.value, roomStatus);
        }
        valueMap = map;
    }

    RoomStatus(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<RoomStatus> getEntries() {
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
     * Parse a RoomStatus from a numeric value.
     *
     * @param value The numeric value
     * @return The corresponding RoomStatus enum value
     */
    @JvmStatic
    @NotNull
    public static final RoomStatus parse(int value) {
        // The static form forwards to the Companion instance, so Java callers can write
        // RoomStatus.parse(code) and get the same result.
        return Companion.parse(value);
    }

    /**
     * RoomStatus companion object for parsing utilities
     */
    public static final class Companion {
        private Companion() {}

        /**
         * This public constructor takes a marker it does not use and only chains to the private
         * one. The static Companion field creates the single instance through it, passing null.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final RoomStatus parse(int value) {
            RoomStatus roomStatus = (RoomStatus) valueMap.get(value);
            // A null lookup is replaced by SCHEDULED. For example, parse(2) gives RUNNING, while
            // parse(0), parse(3) or any negative code gives SCHEDULED, which cannot be told apart
            // from parse(1).
            return roomStatus == null ? RoomStatus.SCHEDULED : roomStatus;
        }
    }
}
