/*
 * Converts between the codes 0 to 5 and six reasons for removal from a room, in declaration order.
 * getValue returns the code fixed in the constructor. parse, static or through Companion, resolves
 * a code via valueMap, which the static block builds once from values() when the class loads. A
 * code outside 0 to 5 is not rejected but reported as KICKED_BY_ADMIN.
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

@SourceDebugExtension("SMAP\nRoomParticipantStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RoomParticipantStore.kt\nio/trtc/tuikit/atomicxcore/api/room/KickedOutOfRoomReason\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,797:1\n8541#2,2:798\n8801#2,4:800\n*S KotlinDebug\n*F\n+ 1 RoomParticipantStore.kt\nio/trtc/tuikit/atomicxcore/api/room/KickedOutOfRoomReason\n*L\n83#1:798,2\n83#1:800,4\n*E\n")
public enum KickedOutOfRoomReason {
    KICKED_BY_ADMIN(0),
    REPLACED_BY_ANOTHER_DEVICE(1),
    KICKED_BY_SERVER(2),
    CONNECTION_TIMEOUT(3),
    INVALID_STATUS_ON_RECONNECT(4),
    ROOM_LIMIT_EXCEEDED(5);

    private static final kotlin.enums.EnumEntries<KickedOutOfRoomReason> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final Map<Integer, KickedOutOfRoomReason> valueMap;
    private final int value;

    public static final class Companion {
        // Marker-argument constructor used by the enclosing enum
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        @JvmStatic
        @NotNull
        public final KickedOutOfRoomReason parse(int i) {
            KickedOutOfRoomReason value = KickedOutOfRoomReason.valueMap.get(Integer.valueOf(i));
            // Falling back to KICKED_BY_ADMIN means an unknown code such as 9 is indistinguishable
            // from a real code 0; only 1 to 5 reach the other constants.
            return value == null ? KickedOutOfRoomReason.KICKED_BY_ADMIN : value;
        }
    }

    static {
        KickedOutOfRoomReason[] values = values();
        int j = MapsKt.mapCapacity(values.length);
        // mapCapacity(6) gives 9, and coerceAtLeast lifts it to 16.
        LinkedHashMap linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(j, 16));
        for (KickedOutOfRoomReason kickedOutOfRoomReason : values) {
            linkedHashMap.put(Integer.valueOf(kickedOutOfRoomReason.value), kickedOutOfRoomReason);
        }
        valueMap = linkedHashMap;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<KickedOutOfRoomReason> getEntries() {
        return entries;
    }

    KickedOutOfRoomReason(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final KickedOutOfRoomReason parse(int i) {
        return Companion.parse(i);
    }
}
