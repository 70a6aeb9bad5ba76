package io.trtc.tuikit.atomicxcore.api.group;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Group join/invite application type.
 *
 * This enum represents the type of a group application.
 */
@SourceDebugExtension("SMAP\nGroupStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupApplicationType\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,238:1\n1194#2,2:239\n1222#2,4:241\n*S KotlinDebug\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupApplicationType\n*L\n182#1:239,2\n182#1:241,4\n*E\n")
public enum GroupApplicationType {
    /**
     * 0: User requests to join the group (need administrator approval)
     */
    JOIN_APPROVED_BY_ADMIN(0),
    /**
     * 1: Invitation to the user (need invitee own approval)
     */
    INVITE_APPROVED_BY_INVITEE(1),
    /**
     * 2: Invitation to the user (need administrator approval)
     */
    INVITE_APPROVED_BY_ADMIN(2);

    /**
     * Has to precede the static block. Static initializers run top to bottom, and the block reads
     * these entries through getEntries.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Lookup from the integer value to its constant. It is populated once during class
     * initialization and only read by parse.
     */
    @NotNull
    private static final Map<Integer, GroupApplicationType> valueMap;
    private final int value;

    static {
        Iterable entries = getEntries();
        // Map capacity sized from the entry count, at least 16
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        Map map = new LinkedHashMap<>(capacity);
        for (Object entry : entries) {
            // Each value appears once, so keys never collide. If two constants shared a value, the
            // later one would silently win the key.
            map.put(((GroupApplicationType) entry).value, entry);
        }
        valueMap = map;
    }
    
    private GroupApplicationType(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<GroupApplicationType> getEntries() {
        return $ENTRIES;
    }
    
    public final int getValue() {
        return this.value;
    }
    
    /**
     * Delegates to the Companion parse function
     */
    @JvmStatic @NotNull public static final GroupApplicationType parse$atomicengine_release(int value) { 
        return GroupApplicationType.Companion.parse$atomicengine_release(value); 
    }
    
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
            super();
        }

        /**
         * Parse value to enum, returns JOIN_APPROVED_BY_ADMIN if not found
         */
        @JvmStatic @NotNull
        public final GroupApplicationType parse$atomicengine_release(int value) {
            // Any unknown value maps to JOIN_APPROVED_BY_ADMIN, so a new type is read as a join
            // request. For example, parse(9) gives JOIN_APPROVED_BY_ADMIN.
            GroupApplicationType type = (GroupApplicationType)valueMap.get(value);
            if (type == null) {
               type = GroupApplicationType.JOIN_APPROVED_BY_ADMIN;
            }

            return type;
        }
    }
}
