/*
 * Maps the voice changer effects to integer codes and back. The static block walks values()
 * directly and fills valueMap once at class load. parse then looks codes up there, whether it is
 * called statically or through Companion. Unknown codes fall back to NONE, the no-effect constant,
 * so parse never returns null.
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

@SourceDebugExtension({"SMAP\nAudioEffectStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AudioEffectStore.kt\nio/trtc/tuikit/atomicxcore/api/device/AudioChangerType\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,419:1\n8541#2,2:420\n8801#2,4:422\n*S KotlinDebug\n*F\n+ 1 AudioEffectStore.kt\nio/trtc/tuikit/atomicxcore/api/device/AudioChangerType\n*L\n102#1:420,2\n102#1:422,4\n*E\n"})
public enum AudioChangerType {
    // Codes run contiguously from 0 (NONE) to 11 (ETHEREAL), one per constant.
    NONE(0),
    CHILD(1),
    LITTLE_GIRL(2),
    MAN(3),
    HEAVY_METAL(4),
    COLD(5),
    FOREIGNER(6),
    TRAPPED_BEAST(7),
    FATSO(8),
    STRONG_CURRENT(9),
    HEAVY_MACHINERY(10),
    ETHEREAL(11);

    private static final EnumEntries<AudioChangerType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    AudioChangerType(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<AudioChangerType> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    // Holds the parse function; the null marker only routes to the private constructor.
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @NotNull
    private static final Map<Integer, AudioChangerType> valueMap;

    // Lookup table from numeric value to constant
    static {
        AudioChangerType[] types = values();
        // The size is taken from the array of twelve constants, and the capacity is held at no
        // less than 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(types.length), 16);
        Map<Integer, AudioChangerType> map = new LinkedHashMap<>(capacity);
        for (AudioChangerType type : types) {
            // Codes are unique, so each of the twelve constants gets its own key.
            map.put(type.value, type);
        }
        valueMap = map;
    }

    @JvmStatic
    @NotNull
    public static final AudioChangerType parse(int value) {
        return Companion.parse(value);
    }

    public static final class Companion {
        @JvmStatic
        public final @NotNull AudioChangerType parse(int value) {
            AudioChangerType it = (AudioChangerType)valueMap.get(value);
            // NONE owns code 0 and also catches every unmapped code, so parse(5) gives COLD, while
            // parse(12) and parse(0) both give NONE.
            return it != null ? it : AudioChangerType.NONE;
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
