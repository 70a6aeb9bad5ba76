/*
 * Maps a device's on/off state to integer codes and back. The static block fills valueMap from
 * values() once at class load. parse, whether called statically or through Companion, looks the
 * code up there. Any code other than the two defined ones falls back to OFF, so the result is
 * never null.
 */
package io.trtc.tuikit.atomicxcore.api.device;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nDeviceStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/DeviceStatus\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,939:1\n8541#2,2:940\n8801#2,4:942\n*S KotlinDebug\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/DeviceStatus\n*L\n144#1:940,2\n144#1:942,4\n*E\n"})
public enum DeviceStatus {
    // OFF carries 0 and ON carries 1.
    OFF(0),
    ON(1);

    private static final EnumEntries<DeviceStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    DeviceStatus(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<DeviceStatus> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    // Holds the parse function; the null marker only routes to the private constructor.
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @NotNull
    private static final Map<Integer, DeviceStatus> valueMap;

    // Lookup table from numeric value to constant
    static {
        DeviceStatus[] statuses = values();
        // Two statuses give a small computed capacity, so the map starts at the 16 floor.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(statuses.length), 16);
        Map<Integer, DeviceStatus> map = new LinkedHashMap<>(capacity);
        for (DeviceStatus status : statuses) {
            // The two codes are distinct, so the map holds exactly one entry for each status.
            map.put(status.value, status);
        }
        valueMap = map;
    }

    @JvmStatic
    @NotNull
    public static final DeviceStatus parse(int value) {
        return Companion.parse(value);
    }

    public static final class Companion {
        @JvmStatic
        public final @NotNull DeviceStatus parse(int value) {
            DeviceStatus it = (DeviceStatus)valueMap.get(value);
            // Only code 1 yields ON; 0 and every unmapped value, such as 2 or -1, yield OFF, so a
            // device reads as off unless it reports 1.
            return it != null ? it : DeviceStatus.OFF;
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
