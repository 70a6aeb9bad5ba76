/*
 * Maps the two seat-taking modes, FREE and APPLY, to ints 1 and 2 and back; a lookup map filled
 * once at class load serves parse, which falls back to FREE for any unknown int, and getValue
 * gives the int for a constant. Its constants and values match SeatMode's, but the two are
 * separate types and not interchangeable.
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

@SourceDebugExtension("SMAP\nLiveListStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LiveListStore.kt\nio/trtc/tuikit/atomicxcore/api/live/TakeSeatMode\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,731:1\n8541#2,2:732\n8801#2,4:734\n*S KotlinDebug\n*F\n+ 1 LiveListStore.kt\nio/trtc/tuikit/atomicxcore/api/live/TakeSeatMode\n*L\n64#1:732,2\n64#1:734,4\n*E\n")
public enum TakeSeatMode {
    FREE(1),
    APPLY(2);

    private static final EnumEntries<TakeSeatMode> $ENTRIES = enumEntries(values());
    @NotNull
    public static final TakeSeatMode.Companion Companion = new TakeSeatMode.Companion(null);
    @NotNull
    private static final Map<java.lang.Integer, TakeSeatMode> valueMap;
    private final int value;

    static {
        TakeSeatMode[] modes = values();
        // With two modes, the capacity is raised to the floor of 16, leaving ample room.
        Map<java.lang.Integer, TakeSeatMode> map = new LinkedHashMap<>(coerceAtLeast(mapCapacity(modes.length), 16));
        for (TakeSeatMode mode : modes) {
            map.put(mode.value, mode);
        }
        valueMap = map;
    }

    private TakeSeatMode(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<TakeSeatMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
    
    @JvmStatic
    @NotNull
    public static final TakeSeatMode parse(int value) {
        // Static entry point so Java callers can write TakeSeatMode.parse without going through
        // the Companion field.
        return io.trtc.tuikit.atomicxcore.api.live.TakeSeatMode.Companion.parse(value);
    }
    
    public static final class Companion {
        
        private Companion() {
    }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        @JvmStatic
        @NotNull
        public final TakeSeatMode parse(int value) {
            // The lookup returns null for unmapped ints such as 0 or 3, which the next step turns
            // into FREE.
            TakeSeatMode takeSeatMode = TakeSeatMode.valueMap.get(value);
            if (takeSeatMode == null) {
                takeSeatMode = TakeSeatMode.FREE;
            }
            return takeSeatMode;
        }
    }
}
