/*
 * Maps an integer group application outcome code to an enum constant and back. Class
 * initialization builds a code-to-constant map once from the entries. The static parse forwards to
 * Companion, which looks the code up in that map and falls back to REFUSED for any code not
 * present. getValue gives the code for the reverse direction.
 */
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
 * Group join/invite application handled result.
 *
 * This enum represents the result of handling a group application.
 */
@SourceDebugExtension("SMAP\nGroupStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupApplicationHandledResult\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,238:1\n1194#2,2:239\n1222#2,4:241\n*S KotlinDebug\n*F\n+ 1 GroupStore.kt\nio/trtc/tuikit/atomicxcore/api/group/GroupApplicationHandledResult\n*L\n211#1:239,2\n211#1:241,4\n*E\n")
public enum GroupApplicationHandledResult {
    /**
     * 0: Refused (default value)
     */
    REFUSED(0),
    /**
     * 1: Agreed
     */
    AGREED(1);

    /**
     * Static initializers run in textual order, so this must come before the static block or
     * getEntries() would return null there.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final Map<Integer, GroupApplicationHandledResult> valueMap;
    /**
     * Code for this constant and its key in valueMap; codes must stay distinct or a later constant
     * would replace an earlier one.
     */
    private final int value;

    static {
        Iterable entries = getEntries();
        // Map capacity sized from the entry count, at least 16
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        // With only two constants the sized value falls below 16, so the map starts at capacity
        // 16.
        Map map = new LinkedHashMap<>(capacity);
        for (Object entry : entries) {
            map.put(((GroupApplicationHandledResult) entry).value, entry);
        }
        valueMap = map;
    }
    
    private GroupApplicationHandledResult(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<GroupApplicationHandledResult> getEntries() {
        return $ENTRIES;
    }
    
    public final int getValue() {
        return this.value;
    }
    
    /**
     * Delegates to the Companion parse function
     */
    @JvmStatic @NotNull public static final GroupApplicationHandledResult parse$atomicengine_release(int value) { 
        return GroupApplicationHandledResult.Companion.parse$atomicengine_release(value); 
    }
    
    public static final class Companion {
        /**
         * The Companion field passes null here; the marker is ignored and the private constructor
         * does the work.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
            super();
        }

        /**
         * Parse value to enum, returns REFUSED if not found
         */
        @JvmStatic @NotNull
        public final GroupApplicationHandledResult parse$atomicengine_release(int value) {
            // Example: parse(1) yields AGREED, while parse(7) finds nothing and falls back to
            // REFUSED, the same as parse(0).
            GroupApplicationHandledResult result = (GroupApplicationHandledResult)valueMap.get(value);
            if (result == null) {
               result = GroupApplicationHandledResult.REFUSED;
            }

            return result;
        }
    }
}
