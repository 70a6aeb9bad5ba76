/*
 * Maps device error outcomes to integer codes and back. The static block fills valueMap from
 * values() once at class load. parse, whether called statically or through Companion, resolves a
 * code through that map. It falls back to UNKNOWN_ERROR instead of NO_ERROR, so an unrecognised
 * code is never reported as success.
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

@SourceDebugExtension({"SMAP\nDeviceStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/DeviceError\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,939:1\n8541#2,2:940\n8801#2,4:942\n*S KotlinDebug\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/DeviceError\n*L\n109#1:940,2\n109#1:942,4\n*E\n"})
public enum DeviceError {
    // Code 0 means no error; codes 1 to 5 are the failure kinds below.
    NO_ERROR(0),

    /**
     * Device does not exist
     */
    NO_DEVICE_DETECTED(1),

    /**
     * System permission error
     */
    NO_SYSTEM_PERMISSION(2),

    /**
     * Device or system does not support capturing
     */
    NOT_SUPPORT_CAPTURE(3),

    /**
     * Device occupied
     */
    OCCUPIED_ERROR(4),

    /**
     * Unknown error
     */
    UNKNOWN_ERROR(5);

    private static final EnumEntries<DeviceError> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    DeviceError(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<DeviceError> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    // Holds the parse function; the null marker only routes to the private constructor.
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @NotNull
    private static final Map<Integer, DeviceError> valueMap;

    // Lookup table from numeric value to constant
    static {
        DeviceError[] errors = values();
        // Six constants give a computed capacity below 16, so the map starts at the 16 floor.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(errors.length), 16);
        Map<Integer, DeviceError> map = new LinkedHashMap<>(capacity);
        for (DeviceError error : errors) {
            // Codes are unique, so each error kind gets its own key and none is shadowed.
            map.put(error.value, error);
        }
        valueMap = map;
    }

    @JvmStatic
    @NotNull
    public static final DeviceError parse(int value) {
        return Companion.parse(value);
    }

    public static final class Companion {
        @JvmStatic
        public final @NotNull DeviceError parse(int value) {
            DeviceError it = (DeviceError)valueMap.get(value);
            // parse(2) gives NO_SYSTEM_PERMISSION, while parse(6) or parse(-1) give UNKNOWN_ERROR;
            // that constant also owns code 5, so the result alone does not show whether the input
            // was 5.
            return it != null ? it : DeviceError.UNKNOWN_ERROR;
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
