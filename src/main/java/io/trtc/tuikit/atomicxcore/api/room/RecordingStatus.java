/*
 * Converts between integer codes and two recording states, NONE with code 0 and RECORDING with
 * code 1. getValue returns the code set in the constructor. parse, static or through Companion,
 * reads valueMap, which the static block builds once from values() during class initialization.
 * Any code other than 1 parses to NONE, so an unrecognized state reads as not recording.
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

@SourceDebugExtension("SMAP\nRoomStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RecordingStatus\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,1112:1\n8541#2,2:1113\n8801#2,4:1115\n*S KotlinDebug\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RecordingStatus\n*L\n175#1:1113,2\n175#1:1115,4\n*E\n")
public enum RecordingStatus {
    NONE(0),
    RECORDING(1);

    private static final kotlin.enums.EnumEntries<RecordingStatus> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final Map<Integer, RecordingStatus> valueMap;
    /**
     * Integer code for the state, equal here to the declaration position.
     */
    private final int value;

    public static final class Companion {
        // Marker-argument constructor used by the enclosing enum
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        @JvmStatic
        @NotNull
        public final RecordingStatus parse(int i) {
            RecordingStatus value = RecordingStatus.valueMap.get(Integer.valueOf(i));
            // parse(1) gives RECORDING; parse(0), parse(2) or a negative code gives NONE.
            return value == null ? RecordingStatus.NONE : value;
        }
    }

    static {
        RecordingStatus[] values = values();
        int j = MapsKt.mapCapacity(values.length);
        // For two constants mapCapacity returns 3, which coerceAtLeast raises to 16.
        LinkedHashMap linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(j, 16));
        for (RecordingStatus recordingStatus : values) {
            linkedHashMap.put(Integer.valueOf(recordingStatus.value), recordingStatus);
        }
        valueMap = linkedHashMap;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<RecordingStatus> getEntries() {
        return entries;
    }

    RecordingStatus(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final RecordingStatus parse(int i) {
        return Companion.parse(i);
    }
}
