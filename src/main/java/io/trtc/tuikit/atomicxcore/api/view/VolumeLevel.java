package io.trtc.tuikit.atomicxcore.api.view;

import be0.o_2;

import de0.r1_2;
import de0.w_2;

import ed0.h1_2;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.a_2;

import rd0.c_2;

import uh0.l_2;

/**
 * Volume level enumeration
 *
 * Values: Mute=0, Low=1, Medium=2, High=3, Peak=4
 */
@r1_2("SMAP\nCallCoreView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CallCoreView.kt\nio/trtc/tuikit/atomicxcore/api/view/VolumeLevel\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,294:1\n8541#2,2:295\n8801#2,4:297\n*S KotlinDebug\n*F\n+ 1 CallCoreView.kt\nio/trtc/tuikit/atomicxcore/api/view/VolumeLevel\n*L\n76#1:295,2\n76#1:297,4\n*E\n")
public enum VolumeLevel {
    Mute(0),
    Low(1),
    Medium(2),
    High(3),
    Peak(4);

    @l_2
    public static rd0.a_2<VolumeLevel> getEntries() {
        return entries;
    }

    private static final rd0.a_2<VolumeLevel> entries;
    @l_2
    public static final VolumeLevel.Companion Companion = new VolumeLevel.Companion(null);
    private final int value;
    @l_2
    private static final Map<Integer, VolumeLevel> valueMap;

    static {
        entries = c_2.c(values());
        VolumeLevel[] levels = values();
        // Key order follows declaration order because a LinkedHashMap is used.
        Map<Integer, VolumeLevel> map = new LinkedHashMap<>(a_2.u(h1_2.j(levels.length), 16));
        for (VolumeLevel level : levels) {
            // Keyed by the int value, not the ordinal. The values here are distinct, 0 to 4, so no
            // entry overwrites another; a duplicate value would keep only the later constant.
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

    @o_2
    @l_2
    public static final VolumeLevel parse(int value) {
        // Delegates to the companion, so the static and companion forms always return the same
        // level.
        return Companion.parse(value);
    }

    public static final class Companion {
        public Companion(w_2 marker) {
            this();
        }

        /** Unknown values fall back to Low. */
        @o_2
        @l_2
        public final VolumeLevel parse(int value) {
            // A missing key yields null instead of throwing, so inputs such as -1 or 5 reach the
            // fallback.
            VolumeLevel level = VolumeLevel.valueMap.get(Integer.valueOf(value));
            return level == null ? VolumeLevel.Low : level;
        }

        private Companion() {
        }
    }
}
