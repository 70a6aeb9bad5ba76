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
 * Group join option for group.
 *
 * This enum represents the join option setting of a group.
 */
@SourceDebugExtension("SMAP\nGroupStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupJoinOption\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,238:1\n1194#2,2:239\n1222#2,4:241\n*S KotlinDebug\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupJoinOption\n*L\n135#1:239,2\n135#1:241,4\n*E\n")
public enum GroupJoinOption {
    /**
     * 0: Forbidden (only invitation can join, default value)
     */
    FORBID(0),
    /**
     * 1: Need approval (administrators and owner approve applications)
     */
    AUTH(1),
    /**
     * 2: Free access (any user can join freely)
     */
    ANY(2);

    /**
     * Needs to be declared before the static block. Java runs static initializers in order, and
     * the block reads this through getEntries.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Lookup from the integer value to its constant. It is written once during class
     * initialization and only read by parse.
     */
    @NotNull
    private static final Map<Integer, GroupJoinOption> valueMap;
    private final int value;

    static {
        Iterable entries = getEntries();
        // Map capacity sized from the entry count, at least 16
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        Map map = new LinkedHashMap<>(capacity);
        for (Object entry : entries) {
            // The values are distinct, so no existing key is overwritten. A duplicate value would
            // leave only the later constant reachable.
            map.put(((GroupJoinOption) entry).value, entry);
        }
        valueMap = map;
    }
    
    private GroupJoinOption(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<GroupJoinOption> getEntries() {
        return $ENTRIES;
    }
    
    public final int getValue() {
        return this.value;
    }
    
    /**
     * Delegates to the Companion parse function
     */
    @JvmStatic @NotNull public static final GroupJoinOption parse$atomicengine_release(int value) { 
        return GroupJoinOption.Companion.parse$atomicengine_release(value); 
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
        public final GroupJoinOption parse$atomicengine_release(int value) {
            // An unrecognized value becomes FORBID, so joining stays closed by default. For
            // example, parse(1) gives AUTH, while parse(-1) gives FORBID.
            GroupJoinOption option = (GroupJoinOption)valueMap.get(value);
            if (option == null) {
               option = GroupJoinOption.FORBID;
            }

            return option;
        }
    }
}
