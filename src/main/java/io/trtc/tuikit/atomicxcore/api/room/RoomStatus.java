package io.trtc.tuikit.atomicxcore.api.room;

import be0.o_2;

import de0.r1_2;
import de0.w_2;

import ed0.h1_2;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.a_2;

import rd0.c_2;

import uh0.l_2;

/**
 * Room status enum.
 */
@r1_2("SMAP\nRoomStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RoomStatus\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,1112:1\n8541#2,2:1113\n8801#2,4:1115\n*S KotlinDebug\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RoomStatus\n*L\n60#1:1113,2\n60#1:1115,4\n*E\n")
public enum RoomStatus {
    /** Room is scheduled but not yet started */
    SCHEDULED(1),
    /** Room is currently in session */
    RUNNING(2);

    /**
     * Created once during class initialization; getEntries always returns this same instance.
     */
    private static final rd0.a_2 $ENTRIES = c_2.c(values());
    @l_2
    public static final Companion Companion = new Companion(null);
    @l_2
    private static final Map<Integer, RoomStatus> valueMap;
    /**
     * Stored value starts at 1, so it differs from the ordinal: RUNNING has ordinal 1 and value 2.
     */
    private final int value;

    static {
        RoomStatus[] values = values();
        int capacity = a_2.u(h1_2.j(values.length), 16);
        Map<Integer, RoomStatus> map = new LinkedHashMap<>(capacity);
        for (RoomStatus roomStatus : values) {
            // Keyed by value; values must stay unique or a later constant replaces an earlier one.
            map.put(roomStatus.value, roomStatus);
        }
        valueMap = map;
    }

    RoomStatus(int value) {
        this.value = value;
    }

    @l_2
    public static rd0.a_2<RoomStatus> getEntries() {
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
    @o_2
    @l_2
    public static final RoomStatus parse(int value) {
        return Companion.parse(value);
    }

    /**
     * RoomStatus companion object for parsing utilities
     */
    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(w_2 defaultConstructorMarker) {
            this();
        }

        @o_2
        @l_2
        public final RoomStatus parse(int value) {
            RoomStatus roomStatus = (RoomStatus) valueMap.get(value);
            // Unknown values such as 0 or 3 yield SCHEDULED, so a room of unrecognized status
            // reads as not yet started.
            return roomStatus == null ? RoomStatus.SCHEDULED : roomStatus;
        }
    }
}
