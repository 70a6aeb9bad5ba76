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
 * Group join/invite application handled status.
 *
 * This enum represents the handling status of a group application.
 */
@SourceDebugExtension("SMAP\nGroupStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupApplicationHandledStatus\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,238:1\n1194#2,2:239\n1222#2,4:241\n*S KotlinDebug\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupApplicationHandledStatus\n*L\n197#1:239,2\n197#1:241,4\n*E\n")
public enum GroupApplicationHandledStatus {
    /**
     * 0: Unhandled (default value)
     */
    UNHANDLED(0),
    /**
     * 1: Handled by group administrators, or other devices of the same account
     */
    BY_OTHER(1),
    /**
     * 2: Handled by users themselves (invitee accepted, or inviter canceled)
     */
    BY_MYSELF(2);

    /**
     * Declared before the static block on purpose. Static initializers run in source order, and
     * getEntries must already return the filled entries there.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Lookup from the integer value to its constant. It is built once in the static block and
     * never changed afterwards.
     */
    @NotNull
    private static final Map<Integer, GroupApplicationHandledStatus> valueMap;
    private final int value;

    static {
        Iterable entries = getEntries();
        // Map capacity sized from the entry count, at least 16
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        Map map = new LinkedHashMap<>(capacity);
        for (Object entry : entries) {
            // Values 0, 1 and 2 are distinct, so every constant gets its own key. A duplicate
            // value would make the later constant replace the earlier one.
            map.put(((GroupApplicationHandledStatus) entry).value, entry);
        }
        valueMap = map;
    }
    
    private GroupApplicationHandledStatus(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<GroupApplicationHandledStatus> getEntries() {
        return $ENTRIES;
    }
    
    public final int getValue() {
        return this.value;
    }
    
    /**
     * Delegates to the Companion parse function
     */
    @JvmStatic @NotNull public static final GroupApplicationHandledStatus parse$atomicengine_release(int value) { 
        return GroupApplicationHandledStatus.Companion.parse$atomicengine_release(value); 
    }
    
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
            super();
        }

        /**
         * Parse value to enum, returns UNHANDLED if not found
         */
        @JvmStatic @NotNull
        public final GroupApplicationHandledStatus parse$atomicengine_release(int value) {
            // An unrecognized value is treated as UNHANDLED rather than rejected. For example,
            // parse(2) gives BY_MYSELF, while parse(3) gives UNHANDLED.
            GroupApplicationHandledStatus status = (GroupApplicationHandledStatus)valueMap.get(value);
            if (status == null) {
               status = GroupApplicationHandledStatus.UNHANDLED;
            }

            return status;
        }
    }
}
