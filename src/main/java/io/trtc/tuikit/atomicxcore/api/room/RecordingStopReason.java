/*
 * Converts between integer codes and two reasons recording stopped: STOPPED_BY_USER 0 and
 * RECORDER_LEFT_ROOM 1. getValue returns the code stored by the constructor. parse, reached
 * statically or through Companion, resolves a code through valueMap, filled once from values() by
 * the static block at class load. A code with no constant yields STOPPED_BY_USER, so parse never
 * returns null.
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

@SourceDebugExtension("SMAP\nRoomStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RecordingStopReason\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,1112:1\n8541#2,2:1113\n8801#2,4:1115\n*S KotlinDebug\n*F\n+ 1 RoomStore.kt\nio/trtc/tuikit/atomicxcore/api/room/RecordingStopReason\n*L\n200#1:1113,2\n200#1:1115,4\n*E\n")
public enum RecordingStopReason {
    STOPPED_BY_USER(0),
    RECORDER_LEFT_ROOM(1);

    private static final kotlin.enums.EnumEntries<RecordingStopReason> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final Map<Integer, RecordingStopReason> valueMap;
    private final int value;

    public static final class Companion {
        // Marker-argument constructor used by the enclosing enum
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        @JvmStatic
        @NotNull
        public final RecordingStopReason parse(int i) {
            RecordingStopReason value = RecordingStopReason.valueMap.get(Integer.valueOf(i));
            // Only code 1 yields RECORDER_LEFT_ROOM; 0 and every unmatched code, such as 4, yield
            // STOPPED_BY_USER.
            return value == null ? RecordingStopReason.STOPPED_BY_USER : value;
        }
    }

    static {
        RecordingStopReason[] values = values();
        int j = MapsKt.mapCapacity(values.length);
        // mapCapacity(2) gives 3, lifted to 16 by coerceAtLeast.
        LinkedHashMap linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(j, 16));
        for (RecordingStopReason recordingStopReason : values) {
            // The keys are the constants' codes, 0 and 1, so each constant has its own entry.
            linkedHashMap.put(Integer.valueOf(recordingStopReason.value), recordingStopReason);
        }
        valueMap = linkedHashMap;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<RecordingStopReason> getEntries() {
        return entries;
    }

    RecordingStopReason(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final RecordingStopReason parse(int i) {
        return Companion.parse(i);
    }
}
