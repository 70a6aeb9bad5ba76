/*
 * Maps the two seat modes to ints 1 and 2, with no constant at 0, and converts back through a hash
 * map filled once when the class loads. getValue gives the int; parse, static or via the Companion
 * instance, returns the matching mode or FREE.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import static kotlin.collections.MapsKt.mapCapacity;
import static kotlin.enums.EnumEntriesKt.enumEntries;
import static kotlin.ranges.RangesKt.coerceAtLeast;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.enums.EnumEntries;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nLiveSeatStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LiveSeatStore.kt\nio/trtc/tuikit/atomicxcore/api/live/SeatMode\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,636:1\n8541#2,2:637\n8801#2,4:639\n*S KotlinDebug\n*F\n+ 1 LiveSeatStore.kt\nio/trtc/tuikit/atomicxcore/api/live/SeatMode\n*L\n112#1:637,2\n112#1:639,4\n*E\n")
public enum SeatMode {
    FREE(1),
    APPLY(2);

    private static final EnumEntries<SeatMode> $ENTRIES = enumEntries(values());
    @NotNull
    public static final SeatMode.Companion Companion = new SeatMode.Companion(null);
    @NotNull
    private static final Map<java.lang.Integer, SeatMode> valueMap;
    private final int value;

    static {
        SeatMode[] modes = values();
        // Capacity is raised to at least 16, so these two entries fit without the map resizing.
        Map<java.lang.Integer, SeatMode> map = new LinkedHashMap<>(coerceAtLeast(mapCapacity(modes.length), 16));
        for (SeatMode mode : modes) {
            map.put(mode.value, mode);
        }
        valueMap = map;
    }

    private SeatMode(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<SeatMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
    
    @JvmStatic
    @NotNull
    public static final SeatMode parse(int value) {
        return io.trtc.tuikit.atomicxcore.api.live.SeatMode.Companion.parse(value);
    }
    
    public static final class Companion {
        
        private Companion() {
    }

        /**
         * The marker is ignored; it only lets the Companion field create its instance with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        @JvmStatic
        @NotNull
        public final SeatMode parse(int value) {
            // A value with no mode, including 0, yields null from the map and is replaced below by
            // FREE, so parse(0) equals parse(1).
            SeatMode seatMode = SeatMode.valueMap.get(value);
            if (seatMode == null) {
                seatMode = SeatMode.FREE;
            }
            return seatMode;
        }
    }
}
