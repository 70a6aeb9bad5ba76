/*
 * Maps the reverb presets to integer codes and back. The static block walks values() and fills
 * valueMap once at class load. parse looks a code up in that map, whether it is called statically
 * or through Companion. An unknown code resolves to NONE, so a bad input means no reverb instead
 * of null.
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

@SourceDebugExtension({"SMAP\nAudioEffectStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AudioEffectStore.kt\nio/trtc/tuikit/atomicxcore/api/device/AudioReverbType\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,419:1\n8541#2,2:420\n8801#2,4:422\n*S KotlinDebug\n*F\n+ 1 AudioEffectStore.kt\nio/trtc/tuikit/atomicxcore/api/device/AudioReverbType\n*L\n175#1:420,2\n175#1:422,4\n*E\n"})
public enum AudioReverbType {
    // Codes run contiguously from 0 (NONE) to 7 (MAGNETIC).
    NONE(0),
    KTV(1),
    SMALL_ROOM(2),
    AUDITORIUM(3),
    DEEP(4),
    LOUD(5),
    METALLIC(6),
    MAGNETIC(7);

    private static final EnumEntries<AudioReverbType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    AudioReverbType(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<AudioReverbType> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    // Holds the parse function; the null marker only routes to the private constructor.
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @NotNull
    private static final Map<Integer, AudioReverbType> valueMap;

    // Lookup table from numeric value to constant
    static {
        AudioReverbType[] types = values();
        // Eight constants give a computed capacity below 16, so the map starts at the 16 floor.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(types.length), 16);
        Map<Integer, AudioReverbType> map = new LinkedHashMap<>(capacity);
        for (AudioReverbType type : types) {
            // Each code is unique, so all eight constants are stored under distinct keys.
            map.put(type.value, type);
        }
        valueMap = map;
    }

    @JvmStatic
    @NotNull
    public static final AudioReverbType parse(int value) {
        return Companion.parse(value);
    }

    public static final class Companion {
        @JvmStatic
        public final @NotNull AudioReverbType parse(int value) {
            AudioReverbType it = (AudioReverbType)valueMap.get(value);
            // NONE covers both code 0 and any unmapped code: parse(1) gives KTV, while parse(8) or
            // parse(-3) give NONE.
            return it != null ? it : AudioReverbType.NONE;
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
