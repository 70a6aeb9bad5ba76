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

@r1_2("SMAP\nLoginStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LoginStore.kt\nio/trtc/tuikit/atomicxcore/api/login/AllowType\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,406:1\n8541#2,2:407\n8801#2,4:409\n*S KotlinDebug\n*F\n+ 1 LoginStore.kt\nio/trtc/tuikit/atomicxcore/api/login/AllowType\n*L\n66#1:407,2\n66#1:409,4\n*E\n")
public enum AllowType {
    ALLOW_ANY(0),
    NEED_CONFIRM(1),
    DENY_ANY(2);

    private static final rd0.a_2<AllowType> entries = c_2.c(values());

    @l_2
    public static final Companion Companion = new Companion(null);

    @l_2
    private static final Map<Integer, AllowType> valueMap;
    private final int value;

    public static final class Companion {
        // Marker-argument constructor used by the enclosing enum
        public Companion(w_2 marker) {
            this();
        }

        private Companion() {}

        @o_2
        @l_2
        public final AllowType parse(int i) {
            AllowType value = AllowType.valueMap.get(Integer.valueOf(i));
            // Any int outside 0..2 (for example -1 or 7) parses to NEED_CONFIRM, never null.
            return value == null ? AllowType.NEED_CONFIRM : value;
        }
    }

    static {
        // Enum constants are built before this block runs, so values() already holds all three.
        AllowType[] values = values();
        int j = h1_2.j(values.length);
        LinkedHashMap linkedHashMap = new LinkedHashMap(a_2.u(j, 16));
        for (AllowType allowType : values) {
            linkedHashMap.put(Integer.valueOf(allowType.value), allowType);
        }
        valueMap = linkedHashMap;
    }

    @l_2
    public static rd0.a_2<AllowType> getEntries() {
        return entries;
    }

    AllowType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    @o_2
    @l_2
    public static final AllowType parse(int i) {
        return Companion.parse(i);
    }
}
