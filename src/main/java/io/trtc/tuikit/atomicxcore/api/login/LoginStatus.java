/*
 * Converts between integer codes and two login states. The codes are 3 for UNLOGIN and 1 for
 * LOGINED, so they differ from ordinal(), and callers must use getValue rather than the constant's
 * position. parse, static or via Companion, reads valueMap, built once from values() in the static
 * block, and any code without a constant returns UNLOGIN.
 */
package io.trtc.tuikit.atomicxcore.api.login;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nLoginStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LoginStore.kt\nio/trtc/tuikit/atomicxcore/api/login/LoginStatus\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,406:1\n8541#2,2:407\n8801#2,4:409\n*S KotlinDebug\n*F\n+ 1 LoginStore.kt\nio/trtc/tuikit/atomicxcore/api/login/LoginStatus\n*L\n36#1:407,2\n36#1:409,4\n*E\n")
public enum LoginStatus {
    UNLOGIN(3),
    LOGINED(1);

    private static final kotlin.enums.EnumEntries<LoginStatus> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final Map<Integer, LoginStatus> valueMap;
    /**
     * Code for the state, set once in the constructor; UNLOGIN holds 3 even though its ordinal is
     * 0.
     */
    private final int value;

    public static final class Companion {
        // Marker-argument constructor used by the enclosing enum
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        @JvmStatic
        @NotNull
        public final LoginStatus parse(int i) {
            LoginStatus value = LoginStatus.valueMap.get(Integer.valueOf(i));
            // Only 1 maps to LOGINED; 0, 2, 3 or any other code gives UNLOGIN.
            return value == null ? LoginStatus.UNLOGIN : value;
        }
    }

    static {
        LoginStatus[] values = values();
        int j = MapsKt.mapCapacity(values.length);
        // mapCapacity(2) gives 3, and coerceAtLeast lifts it to 16.
        LinkedHashMap linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(j, 16));
        for (LoginStatus loginStatus : values) {
            linkedHashMap.put(Integer.valueOf(loginStatus.value), loginStatus);
        }
        valueMap = linkedHashMap;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<LoginStatus> getEntries() {
        return entries;
    }

    LoginStatus(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final LoginStatus parse(int i) {
        return Companion.parse(i);
    }
}
