/*
 * Pairs the two fill modes FILL and FIT with the integer codes 0 and 1 and maps codes back to
 * constants. After the constants are created, the static initializer stores each one in a map
 * under its code. The parse method, static or through the Companion, looks the code up and falls
 * back to FILL when nothing matches, so callers always get a non-null mode.
 */
package io.trtc.tuikit.atomicxcore.api.view;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nRoomParticipantView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RoomParticipantView.kt\nio/trtc/tuikit/atomicxcore/api/view/FillMode\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,195:1\n8541#2,2:196\n8801#2,4:198\n*S KotlinDebug\n*F\n+ 1 RoomParticipantView.kt\nio/trtc/tuikit/atomicxcore/api/view/FillMode\n*L\n59#1:196,2\n59#1:198,4\n*E\n"})
public enum FillMode {
    FILL(0),
    FIT(1);

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final Map<Integer, FillMode> valueMap;
    // This is the code exposed by getValue and used as the lookup key.
    private final int value;

    static {
        // Lookup table from the numeric value to its constant
        FillMode[] values = values();
        // The capacity has a floor of 16, well above what two entries need.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(values.length), 16);
        Map<Integer, FillMode> map = new LinkedHashMap<>(capacity);
        for (FillMode mode : values) {
            map.put(Integer.valueOf(mode.value), mode);
        }
        valueMap = map;
    }

    FillMode(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<FillMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final FillMode parse(int value) {
        return Companion.parse(value);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final FillMode parse(int value) {
            FillMode fillMode = (FillMode) FillMode.valueMap.get(Integer.valueOf(value));
            // parse(1) gives FIT, while parse(3) or any other unknown code gives FILL, the same
            // result as parse(0).
            return fillMode == null ? FillMode.FILL : fillMode;
        }

        private Companion() {
        }
    }
}
