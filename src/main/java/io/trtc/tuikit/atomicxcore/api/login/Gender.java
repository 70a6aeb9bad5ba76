package io.trtc.tuikit.atomicxcore.api.login;

import be0.o_2;

import de0.r1_2;
import de0.w_2;

import ed0.h1_2;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.a_2;

import rd0.c_2;

import uh0.l_2;

@r1_2("SMAP\nLoginStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LoginStore.kt\nio/trtc/tuikit/atomicxcore/api/login/Gender\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,406:1\n8541#2,2:407\n8801#2,4:409\n*S KotlinDebug\n*F\n+ 1 LoginStore.kt\nio/trtc/tuikit/atomicxcore/api/login/Gender\n*L\n96#1:407,2\n96#1:409,4\n*E\n")
public enum Gender {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    private static final rd0.a_2<Gender> entries = c_2.c(values());

    @l_2
    public static final Companion Companion = new Companion(null);

    @l_2
    private static final Map<Integer, Gender> valueMap;
    private final int value;

    public static final class Companion {
        // Marker-argument constructor used by the enclosing enum
        public Companion(w_2 marker) {
            this();
        }

        private Companion() {}

        @o_2
        @l_2
        public final Gender parse(int i) {
            Gender value = Gender.valueMap.get(Integer.valueOf(i));
            // Ints outside 0..2 parse to UNKNOWN, so callers never receive null.
            return value == null ? Gender.UNKNOWN : value;
        }
    }

    static {
        Gender[] values = values();
        int j = h1_2.j(values.length);
        LinkedHashMap linkedHashMap = new LinkedHashMap(a_2.u(j, 16));
        for (Gender gender : values) {
            // Values must stay distinct: a repeated key replaces the earlier constant in the map.
            linkedHashMap.put(Integer.valueOf(gender.value), gender);
        }
        valueMap = linkedHashMap;
    }

    @l_2
    public static rd0.a_2<Gender> getEntries() {
        return entries;
    }

    Gender(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    @o_2
    @l_2
    public static final Gender parse(int i) {
        return Companion.parse(i);
    }
}
