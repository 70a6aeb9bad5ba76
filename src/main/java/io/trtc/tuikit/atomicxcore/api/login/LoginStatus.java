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

@r1_2("SMAP\nLoginStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LoginStore.kt\nio/trtc/tuikit/atomicxcore/api/login/LoginStatus\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,406:1\n8541#2,2:407\n8801#2,4:409\n*S KotlinDebug\n*F\n+ 1 LoginStore.kt\nio/trtc/tuikit/atomicxcore/api/login/LoginStatus\n*L\n36#1:407,2\n36#1:409,4\n*E\n")
public enum LoginStatus {
    UNLOGIN(3),
    LOGINED(1);

    private static final rd0.a_2<LoginStatus> entries = c_2.c(values());

    @l_2
    public static final Companion Companion = new Companion(null);

    @l_2
    private static final Map<Integer, LoginStatus> valueMap;
    private final int value;

    public static final class Companion {
        // Marker-argument constructor used by the enclosing enum
        public Companion(w_2 marker) {
            this();
        }

        private Companion() {}

        @o_2
        @l_2
        public final LoginStatus parse(int i) {
            LoginStatus value = LoginStatus.valueMap.get(Integer.valueOf(i));
            // Anything other than 1, including 0 and 2, parses to UNLOGIN.
            return value == null ? LoginStatus.UNLOGIN : value;
        }
    }

    static {
        LoginStatus[] values = values();
        int j = h1_2.j(values.length);
        LinkedHashMap linkedHashMap = new LinkedHashMap(a_2.u(j, 16));
        for (LoginStatus loginStatus : values) {
            // The map is keyed by the int value. This is why 3 finds UNLOGIN even though only two
            // constants exist.
            linkedHashMap.put(Integer.valueOf(loginStatus.value), loginStatus);
        }
        valueMap = linkedHashMap;
    }

    @l_2
    public static rd0.a_2<LoginStatus> getEntries() {
        return entries;
    }

    LoginStatus(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    @o_2
    @l_2
    public static final LoginStatus parse(int i) {
        return Companion.parse(i);
    }
}
