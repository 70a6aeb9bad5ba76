package io.trtc.tuikit.atomicxcore.api.group;

import be0.o_2;

import de0.r1_2;
import de0.w_2;

import ed0.d0_2;
import ed0.h1_2;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.a_2;

import rd0.c_2;

import uh0.l_2;

/**
 * Group join/invite option for group.
 *
 * This enum represents the invite option setting of a group.
 */
@r1_2("SMAP\nGroupStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupInviteOption\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,238:1\n1194#2,2:239\n1222#2,4:241\n*S KotlinDebug\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupInviteOption\n*L\n150#1:239,2\n150#1:241,4\n*E\n")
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
    private static final rd0.a_2 $ENTRIES = c_2.c(values());
    @l_2
    public static final Companion Companion = new Companion(null);
    /**
     * Lookup from the integer value to its constant. It is built once in the static block and not
     * modified later.
     */
    @l_2
    private static final Map<Integer, GroupInviteOption> valueMap;
    private final int value;

    static {
        Iterable entries = getEntries();
        // Map capacity sized from the entry count, at least 16
        int capacity = a_2.u(h1_2.j(d0_2.d0(entries, 10)), 16);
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

    @l_2
    public static rd0.a_2<GroupInviteOption> getEntries() {
        return $ENTRIES;
    }
    
    public final int getValue() {
        return this.value;
    }
    
    /**
     * Delegates to the Companion parse function
     */
    @o_2 @l_2 public static final GroupInviteOption parse$atomicengine_release(int value) { 
        return GroupInviteOption.Companion.parse$atomicengine_release(value); 
    }
    
    public static final class Companion {
        public Companion(w_2 marker) {
            this();
        }

        private Companion() {
            super();
        }

        /**
         * Parse value to enum, returns FORBID if not found
         */
        @o_2 @l_2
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
