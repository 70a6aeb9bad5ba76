/*
 * Maps the two audio output routes to integer codes and back. The static block fills valueMap from
 * values() once at class load. parse, whether called statically or through Companion, returns the
 * matching route. It falls back to SPEAKERPHONE for any other code, so the result is never null.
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

@SourceDebugExtension({"SMAP\nDeviceStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/AudioRoute\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,939:1\n8541#2,2:940\n8801#2,4:942\n*S KotlinDebug\n*F\n+ 1 DeviceStore.kt\nio/trtc/tuikit/atomicxcore/api/device/AudioRoute\n*L\n179#1:940,2\n179#1:942,4\n*E\n"})
public enum AudioRoute {
    SPEAKERPHONE(0),
    EARPIECE(1);

    private static final EnumEntries<AudioRoute> $ENTRIES = EnumEntriesKt.enumEntries(values());
    // SPEAKERPHONE carries 0 and EARPIECE carries 1.
    private final int value;

    AudioRoute(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<AudioRoute> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    // Holds the parse function; the null marker only routes to the private constructor.
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @NotNull
    private static final Map<Integer, AudioRoute> valueMap;

    // Lookup table from numeric value to constant
    static {
        AudioRoute[] routes = values();
        // Two routes give a tiny computed capacity, so the 16 floor applies.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(routes.length), 16);
        Map<Integer, AudioRoute> map = new LinkedHashMap<>(capacity);
        for (AudioRoute route : routes) {
            // Both codes are distinct, so the map ends up holding exactly two entries.
            map.put(route.value, route);
        }
        valueMap = map;
    }

    @JvmStatic
    @NotNull
    public static final AudioRoute parse(int value) {
        return Companion.parse(value);
    }

    public static final class Companion {
        @JvmStatic
        public final @NotNull AudioRoute parse(int value) {
            AudioRoute it = (AudioRoute)valueMap.get(value);
            // Only code 1 yields EARPIECE; 0 and every other value, such as 2 or -1, yield
            // SPEAKERPHONE.
            return it != null ? it : AudioRoute.SPEAKERPHONE;
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
