/*
 * Maps the integer codes 0, 1 and 2 to three permission constants and back. Each constant keeps
 * its code in value, and getValue returns it. parse turns a code into a constant through valueMap,
 * which the static block fills once from values() when the class loads. The static parse and
 * Companion.parse end in the same lookup, and any code without a constant yields NEED_CONFIRM, so
 * callers never receive null.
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

@SourceDebugExtension("SMAP\nLoginStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LoginStore.kt\nio/trtc/tuikit/atomicxcore/api/login/AllowType\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,406:1\n8541#2,2:407\n8801#2,4:409\n*S KotlinDebug\n*F\n+ 1 LoginStore.kt\nio/trtc/tuikit/atomicxcore/api/login/AllowType\n*L\n66#1:407,2\n66#1:409,4\n*E\n")
public enum AllowType {
    ALLOW_ANY(0),
    NEED_CONFIRM(1),
    DENY_ANY(2);

    private static final kotlin.enums.EnumEntries<AllowType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final Map<Integer, AllowType> valueMap;
    private final int value;

    public static final class Companion {
        // Marker-argument constructor used by the enclosing enum
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        @JvmStatic
        @NotNull
        public final AllowType parse(int i) {
            AllowType value = AllowType.valueMap.get(Integer.valueOf(i));
            // A missing key falls back to NEED_CONFIRM: parse(2) gives DENY_ANY, while parse(7) or
            // parse(-1) gives NEED_CONFIRM.
            return value == null ? AllowType.NEED_CONFIRM : value;
        }
    }

    static {
        AllowType[] values = values();
        int j = MapsKt.mapCapacity(values.length);
        // For three constants mapCapacity returns 5, and coerceAtLeast lifts that to a table of 16
        // entries.
        LinkedHashMap linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(j, 16));
        for (AllowType allowType : values) {
            // The codes are distinct, so each constant gets its own key; a repeated code would
            // leave only the later constant reachable.
            linkedHashMap.put(Integer.valueOf(allowType.value), allowType);
        }
        valueMap = linkedHashMap;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<AllowType> getEntries() {
        return entries;
    }

    AllowType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final AllowType parse(int i) {
        return Companion.parse(i);
    }
}
