/*
 * Converts between conversation kinds and their integer codes. A static block runs once at class
 * load and fills valueMap from getEntries, keyed by each constant's code.
 * parse$atomicengine_release reads from that map, whether it is called statically or through
 * Companion. A code with no matching constant yields null instead of a default, so callers must
 * handle that case themselves.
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
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension({"SMAP\nConversationListStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ConversationListStore.kt\nio/trtc/tuikit/atomicxcore/api/conversation/ConversationType\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,187:1\n1194#2,2:188\n1222#2,4:190\n*S KotlinDebug\n*F\n+ 1 ConversationListStore.kt\nio/trtc/tuikit/atomicxcore/api/conversation/ConversationType\n*L\n28#1:188,2\n28#1:190,4\n*E\n"})
public enum ConversationType {
    // Code 0 is a mapped value of its own, so parse(0) returns UNKNOWN, not null.
    UNKNOWN(0),

    /**
     * Single chat
     */
    C2C(1),

    /**
     * Group chat
     */
    GROUP(2);

    private static final EnumEntries<ConversationType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    ConversationType(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<ConversationType> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    // Holds the parse function; the null marker only picks the public constructor, which delegates
    // to the private one.
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @NotNull
    private static final Map<Integer, ConversationType> valueMap;

    // Lookup table from numeric value to constant
    static {
        Iterable<ConversationType> entries = getEntries();
        // The capacity follows the entry count of three but is floored at 16, so the map never
        // starts smaller than that and does not resize for these constants.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        Map<Integer, ConversationType> map = new LinkedHashMap<>(capacity);
        for (ConversationType entry : entries) {
            // Each code is unique, so no entry overwrites another; a repeated code would leave
            // only the last constant for that key.
            map.put(entry.value, entry);
        }
        valueMap = map;
    }

    @JvmStatic
    @Nullable
    public static final ConversationType parse$atomicengine_release(int value) {
        return Companion.parse$atomicengine_release(value);
    }

    public static final class Companion {
        @JvmStatic
        public final @Nullable ConversationType parse$atomicengine_release(int value) {
            // A direct map read with no fallback: parse(1) gives C2C, parse(2) gives GROUP, and
            // parse(5) or parse(-1) give null.
            return valueMap.get(value);
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
