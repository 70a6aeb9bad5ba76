/*
 * Converts between the integer codes 0, 1 and 2 and three gender constants. getValue returns the
 * code stored at construction. parse, whether called statically or through Companion, looks the
 * code up in valueMap, a map the static block builds once from values(). A code with no constant
 * comes back as UNKNOWN.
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

@SourceDebugExtension("SMAP\nLoginStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LoginStore.kt\nio/trtc/tuikit/atomicxcore/api/login/Gender\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,406:1\n8541#2,2:407\n8801#2,4:409\n*S KotlinDebug\n*F\n+ 1 LoginStore.kt\nio/trtc/tuikit/atomicxcore/api/login/Gender\n*L\n96#1:407,2\n96#1:409,4\n*E\n")
public enum Gender {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    private static final kotlin.enums.EnumEntries<Gender> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final Map<Integer, Gender> valueMap;
    private final int value;

    public static final class Companion {
        // Marker-argument constructor used by the enclosing enum
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        @JvmStatic
        @NotNull
        public final Gender parse(int i) {
            Gender value = Gender.valueMap.get(Integer.valueOf(i));
            // UNKNOWN is both the constant for code 0 and the fallback, so parse(0) and parse(9)
            // both return UNKNOWN and the caller cannot tell them apart.
            return value == null ? Gender.UNKNOWN : value;
        }
    }

    static {
        Gender[] values = values();
        int j = MapsKt.mapCapacity(values.length);
        // mapCapacity(3) gives 5, which coerceAtLeast raises to 16, so the three entries never
        // trigger a resize.
        LinkedHashMap linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(j, 16));
        for (Gender gender : values) {
            linkedHashMap.put(Integer.valueOf(gender.value), gender);
        }
        valueMap = linkedHashMap;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<Gender> getEntries() {
        return entries;
    }

    Gender(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final Gender parse(int i) {
        return Companion.parse(i);
    }
}
