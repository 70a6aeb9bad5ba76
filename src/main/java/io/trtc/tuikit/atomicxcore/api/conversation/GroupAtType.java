/*
 * Maps the kinds of group mention to integer codes and back. A static block runs once at class
 * load and builds valueMap from getEntries, keyed by code. parse$atomicengine_release reads from
 * that map, whether it is called statically or through Companion. Any code without a constant
 * falls back to AT_ME, so the result is never null.
 */
package io.trtc.tuikit.atomicxcore.api.conversation;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nConversationListStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ConversationListStore.kt\nio/trtc/tuikit/atomicxcore/api/conversation/GroupAtType\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,187:1\n1194#2,2:188\n1222#2,4:190\n*S KotlinDebug\n*F\n+ 1 ConversationListStore.kt\nio/trtc/tuikit/atomicxcore/api/conversation/GroupAtType\n*L\n76#1:188,2\n76#1:190,4\n*E\n"})
public enum GroupAtType {
    /**
     * @ me
     */
    AT_ME(1),

    /**
     * @ everyone
     */
    AT_ALL(2),

    /**
     * @ both
     */
    AT_ALL_AT_ME(3);

    private static final EnumEntries<GroupAtType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    // Codes run from 1 to 3; no constant carries 0.
    private final int value;

    GroupAtType(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<GroupAtType> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    // Holds the parse function; the null marker only routes to the private constructor.
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @NotNull
    private static final Map<Integer, GroupAtType> valueMap;

    // Lookup table from numeric value to constant
    static {
        Iterable<GroupAtType> entries = getEntries();
        // With three entries the computed capacity is below the 16 floor, so the map starts at 16
        // and never resizes for these constants.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        Map<Integer, GroupAtType> map = new LinkedHashMap<>(capacity);
        for (GroupAtType entry : entries) {
            // Codes are unique, so each constant gets its own key; a duplicate code would let the
            // later constant replace the earlier one.
            map.put(entry.value, entry);
        }
        valueMap = map;
    }

    @JvmStatic
    @NotNull
    public static final GroupAtType parse$atomicengine_release(int value) {
        return Companion.parse$atomicengine_release(value);
    }

    public static final class Companion {
        @JvmStatic
        public final @NotNull GroupAtType parse$atomicengine_release(int value) {
            GroupAtType it = (GroupAtType)valueMap.get(value);
            // Unmapped codes, 0 included, come back as AT_ME, so parse(3) gives AT_ALL_AT_ME while
            // parse(0) or parse(8) give AT_ME; an AT_ME result therefore does not prove the input
            // was 1.
            return it != null ? it : GroupAtType.AT_ME;
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
