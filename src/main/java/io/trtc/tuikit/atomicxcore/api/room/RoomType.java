/*
 * Maps room type codes to STANDARD (1) and WEBINAR (2) and back. The static block indexes the
 * constants by code once, at class load. getValue returns a constant's code, and parse, called
 * statically or through the Companion, reads the map and returns STANDARD for codes with no
 * constant, so it never returns null.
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
 * Room type enum.
 */
@SourceDebugExtension("SMAP\nRoomStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RoomType\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,1112:1\n8541#2,2:1113\n8801#2,4:1115\n*S KotlinDebug\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RoomType\n*L\n35#1:1113,2\n35#1:1115,4\n*E\n")
public enum RoomType {
    /** Standard room */
    STANDARD(1),
    /** Webinar */
    WEBINAR(2);

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final Map<Integer, RoomType> valueMap;
    private final int value;

    static {
        RoomType[] values = values();
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(values.length), 16);
        Map<Integer, RoomType> map = new LinkedHashMap<>(capacity);
        for (RoomType roomType : values) {
            // Each constant is keyed by its own code. The codes here are distinct, so each
            // constant is reachable through parse.
            map.put(roomType.value, roomType);
        }
        valueMap = map;
    }

    RoomType(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<RoomType> getEntries() {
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
     * Parse a RoomType from a numeric value.
     *
     * @param value The numeric value
     * @return The corresponding RoomType enum value
     */
    @JvmStatic
    @NotNull
    public static final RoomType parse(int value) {
        return Companion.parse(value);
    }

    /**
     * RoomType companion object for parsing utilities
     */
    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final RoomType parse(int value) {
            // The int is boxed for the map lookup, and a code with no entry gives null here.
            RoomType roomType = (RoomType) valueMap.get(value);
            // parse(2) gives WEBINAR, while parse(1), parse(0) and parse(9) all give STANDARD, so
            // callers cannot tell an unknown code from STANDARD by the result.
            return roomType == null ? RoomType.STANDARD : roomType;
        }
    }
}
