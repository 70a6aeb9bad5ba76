/*
 * Gives the four search targets FRIEND, GROUP, GROUP_MEMBER and MESSAGE the integer codes 0 to 3
 * and converts codes back to constants. After the constants are created, the static initializer
 * fills a map keyed by each constant's code. The parse method, on the enum or its Companion, looks
 * codes up there. Unlike the other code-mapped enums here, it substitutes no default, so callers
 * must handle a null result.
 */
package io.trtc.tuikit.atomicxcore.api.search;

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
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension({"SMAP\nSearchStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 SearchStore.kt\nio/trtc/tuikit/atomicxcore/api/search/SearchType\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,148:1\n1194#2,2:149\n1222#2,4:151\n*S KotlinDebug\n*F\n+ 1 SearchStore.kt\nio/trtc/tuikit/atomicxcore/api/search/SearchType\n*L\n36#1:149,2\n36#1:151,4\n*E\n"})
public enum SearchType {
    FRIEND(0),
    GROUP(1),
    GROUP_MEMBER(2),
    MESSAGE(3);

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final Map<Integer, SearchType> valueMap;
    // This is the code read by getValue and used as the map key. Each constant's code is distinct,
    // so no map entry overwrites another.
    private final int value;

    static {
        // Lookup table from the numeric value to its constant
        Iterable entries = getEntries();
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        Map map = new LinkedHashMap(capacity);
        for (Object entry : entries) {
            map.put(Integer.valueOf(((SearchType) entry).value), entry);
        }
        valueMap = map;
    }

    SearchType(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<SearchType> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @Nullable
    public static final SearchType parse$atomicengine_release(int value) {
        // Forwards to the Companion so Java callers can make a plain static call.
        return Companion.parse$atomicengine_release(value);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @Nullable
        public final SearchType parse$atomicengine_release(int value) {
            // Returns null for any code without a constant: parse(3) gives MESSAGE, but parse(4)
            // or parse(-1) gives null.
            return (SearchType) SearchType.valueMap.get(Integer.valueOf(value));
        }

        private Companion() {
        }
    }
}
