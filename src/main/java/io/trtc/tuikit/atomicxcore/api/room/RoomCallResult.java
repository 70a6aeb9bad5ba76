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
 * Room call result enum.
 * Indicates the result of initiating a call.
 */
@SourceDebugExtension("SMAP\nRoomStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RoomCallResult\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,1112:1\n8541#2,2:1113\n8801#2,4:1115\n*S KotlinDebug\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RoomCallResult\n*L\n125#1:1113,2\n125#1:1115,4\n*E\n")
public enum RoomCallResult {
    /** Success */
    SUCCESS(0),
    /** Already in another call */
    ALREADY_IN_CALLING(1),
    /** Already in a room */
    ALREADY_IN_ROOM(2);

    /**
     * Created once during class initialization; getEntries always returns this same instance.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final Map<Integer, RoomCallResult> valueMap;
    private final int value;

    static {
        RoomCallResult[] values = values();
        // Only an initial size hint for the map; lookups do not depend on it.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(values.length), 16);
        Map<Integer, RoomCallResult> map = new LinkedHashMap<>(capacity);
        for (RoomCallResult roomCallResult : values) {
            // Keyed by value, not ordinal. Values must stay unique: a duplicate would overwrite
            // the earlier constant, and parse would return only the later one.
            map.put(roomCallResult.value, roomCallResult);
        }
        valueMap = map;
    }

    RoomCallResult(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<RoomCallResult> getEntries() {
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
     * Parse a RoomCallResult from a numeric value.
     *
     * @param value The numeric value
     * @return The corresponding RoomCallResult enum value
     */
    @JvmStatic
    @NotNull
    public static final RoomCallResult parse(int value) {
        return Companion.parse(value);
    }

    /**
     * RoomCallResult companion object for parsing utilities
     */
    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final RoomCallResult parse(int value) {
            RoomCallResult roomCallResult = (RoomCallResult) valueMap.get(value);
            // Any value with no constant, such as 3 or -1, yields SUCCESS, so an unknown code
            // reads the same as success.
            return roomCallResult == null ? RoomCallResult.SUCCESS : roomCallResult;
        }
    }
}
