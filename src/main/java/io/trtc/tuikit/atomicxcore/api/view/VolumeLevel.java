/*
 * Defines five volume levels, each carrying a fixed int value from 0 to 4. A lookup map from int
 * to constant is built once when the class loads, and parse reads it to turn a raw number back
 * into a level.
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

/**
 * Volume level enumeration
 *
 * Values: Mute=0, Low=1, Medium=2, High=3, Peak=4
 */
@SourceDebugExtension("SMAP\nCallCoreView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CallCoreView.kt\nio/trtc/tuikit/atomicxcore/api/view/VolumeLevel\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,294:1\n8541#2,2:295\n8801#2,4:297\n*S KotlinDebug\n*F\n+ 1 CallCoreView.kt\nio/trtc/tuikit/atomicxcore/api/view/VolumeLevel\n*L\n76#1:295,2\n76#1:297,4\n*E\n")
public enum VolumeLevel {
    Mute(0),
    Low(1),
    Medium(2),
    High(3),
    Peak(4);

    @NotNull
    public static kotlin.enums.EnumEntries<VolumeLevel> getEntries() {
        return entries;
    }

    private static final kotlin.enums.EnumEntries<VolumeLevel> entries;
    @NotNull
    public static final VolumeLevel.Companion Companion = new VolumeLevel.Companion(null);
    private final int value;
    @NotNull
    private static final Map<Integer, VolumeLevel> valueMap;

    static {
        // The entries list and the lookup map are filled before any parse call can run, because
        // both are set during class loading.
        entries = EnumEntriesKt.enumEntries(values());
        VolumeLevel[] levels = values();
        // With five constants the computed capacity is raised to the floor of 16, so the map never
        // needs to grow.
        Map<Integer, VolumeLevel> map = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(levels.length), 16));
        for (VolumeLevel level : levels) {
            // Each value is distinct, so every level gets its own key and none overwrites another.
            map.put(level.value, level);
        }
        valueMap = map;
    }

    VolumeLevel(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final VolumeLevel parse(int value) {
        // The static parse hands the call to the companion, so Java callers and companion callers
        // get the same result.
        return Companion.parse(value);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** Unknown values fall back to Low. */
        @JvmStatic
        @NotNull
        public final VolumeLevel parse(int value) {
            // The raw int is boxed to match the map's Integer keys. For example, parse(3) finds
            // High, while parse(7) finds no entry and returns null here.
            VolumeLevel level = VolumeLevel.valueMap.get(Integer.valueOf(value));
            return level == null ? VolumeLevel.Low : level;
        }

        private Companion() {
        }
    }
}
