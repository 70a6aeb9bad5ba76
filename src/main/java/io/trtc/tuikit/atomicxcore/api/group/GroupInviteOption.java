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
 * Group join/invite option for group.
 *
 * This enum represents the invite option setting of a group.
 */
@SourceDebugExtension("SMAP\nGroupStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupInviteOption\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,238:1\n1194#2,2:239\n1222#2,4:241\n*S KotlinDebug\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupInviteOption\n*L\n150#1:239,2\n150#1:241,4\n*E\n")
public enum GroupInviteOption {
    /**
     * 0: Forbidden (only group administrators can invite)
     */
    FORBID(0),
    /**
     * 1: Need approval (group administrators can invite directly, other members' invitation require administrator approval)
     */
    AUTH(1),
    /**
     * 2: Free access (members can invite directly)
     */
    ANY(2);

    /**
     * Keep this above the static block. Static fields initialize in source order, and the block
     * depends on getEntries returning these entries.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Lookup from the integer value to its constant. It is built once in the static block and not
     * modified later.
     */
    @NotNull
    private static final Map<Integer, GroupInviteOption> valueMap;
    private final int value;

    static {
        Iterable entries = getEntries();
        // Map capacity sized from the entry count, at least 16
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        Map map = new LinkedHashMap<>(capacity);
        for (Object entry : entries) {
            // The values 0 to 2 are unique, so each put adds a new key. A repeated value would let
            // the later constant overwrite the earlier one.
            map.put(((GroupInviteOption) entry).value, entry);
        }
        valueMap = map;
    }
    
    private GroupInviteOption(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<GroupInviteOption> getEntries() {
        return $ENTRIES;
    }
    
    public final int getValue() {
        return this.value;
    }
    
    /**
     * Delegates to the Companion parse function
     */
    @JvmStatic @NotNull public static final GroupInviteOption parse$atomicengine_release(int value) { 
        return GroupInviteOption.Companion.parse$atomicengine_release(value); 
    }
    
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
            super();
        }

        /**
         * Parse value to enum, returns FORBID if not found
         */
        @JvmStatic @NotNull
        public final GroupInviteOption parse$atomicengine_release(int value) {
            // An unknown value falls back to FORBID, the most restrictive option. For example,
            // parse(2) gives ANY, while parse(4) gives FORBID.
            GroupInviteOption option = (GroupInviteOption)valueMap.get(value);
            if (option == null) {
               option = GroupInviteOption.FORBID;
            }

            return option;
        }
    }
}
