/*
 * Maps each keyword-list match mode to a fixed integer code and back. Each constant stores its
 * code. After all constants exist, the static initializer fills a code-to-constant map. The
 * Companion's parse reads that map, and getValue gives the code for the other direction. The
 * static parse only forwards to Companion.parse, so both spellings give the same answer. Any code
 * outside the table falls back to OR rather than failing.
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

@SourceDebugExtension({"SMAP\nSearchStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 SearchStore.kt\nio/trtc/tuikit/atomicxcore/api/search/KeywordListMatchMode\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,148:1\n1194#2,2:149\n1222#2,4:151\n*S KotlinDebug\n*F\n+ 1 SearchStore.kt\nio/trtc/tuikit/atomicxcore/api/search/KeywordListMatchMode\n*L\n20#1:149,2\n20#1:151,4\n*E\n"})
public enum KeywordListMatchMode {
    OR(0),
    AND(1);

    // Built once from values(), and getEntries hands out this same instance on every call.
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final Map<Integer, KeywordListMatchMode> valueMap;
    private final int value;

    static {
        // Lookup table from the numeric value to its constant
        Iterable entries = getEntries();
        // The map is sized from the entry count but never below 16 buckets, so the two codes never
        // make it grow.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        Map map = new LinkedHashMap(capacity);
        for (Object entry : entries) {
            map.put(Integer.valueOf(((KeywordListMatchMode) entry).value), entry);
        }
        valueMap = map;
    }

    KeywordListMatchMode(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<KeywordListMatchMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final KeywordListMatchMode parse$atomicengine_release(int value) {
        return Companion.parse$atomicengine_release(value);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final KeywordListMatchMode parse$atomicengine_release(int value) {
            // Unknown codes are not an error: parse(1) gives AND, while parse(5) finds nothing and
            // returns OR.
            KeywordListMatchMode keywordListMatchMode = (KeywordListMatchMode) KeywordListMatchMode.valueMap.get(Integer.valueOf(value));
            return keywordListMatchMode == null ? KeywordListMatchMode.OR : keywordListMatchMode;
        }

        private Companion() {
        }
    }
}
