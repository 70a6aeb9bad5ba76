/*
 * Converts between integer codes and three participant roles: OWNER 0, ADMIN 1 and GENERAL_USER 2.
 * getValue returns the code fixed at construction. parse, called statically or via Companion,
 * looks the code up in valueMap, a map built once from values() in the static block. An unknown
 * code resolves to GENERAL_USER, the last constant, rather than the code-0 constant.
 */
package io.trtc.tuikit.atomicxcore.api.room;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nRoomParticipantStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RoomParticipantStore.kt\nio/trtc/tuikit/atomicxcore/api/room/ParticipantRole\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,797:1\n8541#2,2:798\n8801#2,4:800\n*S KotlinDebug\n*F\n+ 1 RoomParticipantStore.kt\nio/trtc/tuikit/atomicxcore/api/room/ParticipantRole\n*L\n40#1:798,2\n40#1:800,4\n*E\n")
public enum ParticipantRole {
    OWNER(0),
    ADMIN(1),
    GENERAL_USER(2);

    private static final kotlin.enums.EnumEntries<ParticipantRole> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final Map<Integer, ParticipantRole> valueMap;
    private final int value;

    public static final class Companion {
        // Marker-argument constructor used by the enclosing enum
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        @JvmStatic
        @NotNull
        public final ParticipantRole parse(int i) {
            ParticipantRole value = ParticipantRole.valueMap.get(Integer.valueOf(i));
            // Any code other than 0 or 1 becomes GENERAL_USER, so parse(5) or parse(-1) never
            // yields OWNER or ADMIN.
            return value == null ? ParticipantRole.GENERAL_USER : value;
        }
    }

    static {
        ParticipantRole[] values = values();
        int j = MapsKt.mapCapacity(values.length);
        // mapCapacity(3) gives 5, raised to 16 by coerceAtLeast, so inserting three entries needs
        // no resize.
        LinkedHashMap linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(j, 16));
        for (ParticipantRole participantRole : values) {
            // Each role's code becomes the key; the codes are distinct, so all three constants
            // stay reachable.
            linkedHashMap.put(Integer.valueOf(participantRole.value), participantRole);
        }
        valueMap = linkedHashMap;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<ParticipantRole> getEntries() {
        return entries;
    }

    ParticipantRole(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final ParticipantRole parse(int i) {
        return Companion.parse(i);
    }
}
