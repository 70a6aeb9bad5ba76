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

@r1_2({"SMAP\nRoomParticipantView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RoomParticipantView.kt\nio/trtc/tuikit/atomicxcore/api/view/FillMode\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,195:1\n8541#2,2:196\n8801#2,4:198\n*S KotlinDebug\n*F\n+ 1 RoomParticipantView.kt\nio/trtc/tuikit/atomicxcore/api/view/FillMode\n*L\n59#1:196,2\n59#1:198,4\n*E\n"})
public enum FillMode {
    // The int values are the lookup keys for parse and must stay distinct.
    FILL(0),
    FIT(1);

    private static final rd0.a_2 $ENTRIES = c_2.c(values());
    @l_2
    public static final Companion Companion = new Companion(null);
    @l_2
    private static final Map<Integer, FillMode> valueMap;
    private final int value;

    static {
        // Lookup table from the numeric value to its constant
        FillMode[] values = values();
        int capacity = a_2.u(h1_2.j(values.length), 16);
        Map<Integer, FillMode> map = new LinkedHashMap<>(capacity);
        for (FillMode mode : values) {
            map.put(Integer.valueOf(mode.value), mode);
        }
        valueMap = map;
    }

    FillMode(int value) {
        this.value = value;
    }

    @l_2
    public static rd0.a_2<FillMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    @o_2
    @l_2
    public static final FillMode parse(int value) {
        return Companion.parse(value);
    }

    public static final class Companion {
        public Companion(w_2 marker) {
            this();
        }

        @o_2
        @l_2
        public final FillMode parse(int value) {
            FillMode fillMode = (FillMode) FillMode.valueMap.get(Integer.valueOf(value));
            // Unknown values fall back to FILL. For example, parse(1) gives FIT and parse(-1)
            // gives FILL.
            return fillMode == null ? FillMode.FILL : fillMode;
        }

        private Companion() {
        }
    }
}
