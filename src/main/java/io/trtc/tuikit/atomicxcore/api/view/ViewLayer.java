/*
 * ViewLayer maps foreground and background layers to the integers 0 and 1 and back. A static block
 * builds a value-to-constant map from the enum entries, and parse looks numbers up in it. Any
 * number outside the map falls back to FOREGROUND, so parse(1) gives BACKGROUND and parse(9) gives
 * FOREGROUND.
 */
package io.trtc.tuikit.atomicxcore.api.view;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.JvmStatic;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public enum ViewLayer {
    FOREGROUND(0),
    BACKGROUND(1);

    private static final EnumEntries<ViewLayer> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    private static final Map<Integer, ViewLayer> valueMap;
    private final int value;

    static {
        // getEntries returns $ENTRIES, which is declared above this block and so is already set
        // when the block runs.
        Iterable<ViewLayer> entries = getEntries();
        // Because the entries form a collection, their size of 2 is used and the default of 10 is
        // not. The capacity is then raised to 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        LinkedHashMap<Integer, ViewLayer> map = new LinkedHashMap<>(capacity);

        for (ViewLayer layer : entries) {
            map.put(layer.value, layer);
        }

        valueMap = map;
    }

    ViewLayer(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final ViewLayer parse(int value) {
        return Companion.parse(value);
    }

    @NotNull
    public static EnumEntries<ViewLayer> getEntries() {
        return $ENTRIES;
    }

    // ==================== Companion ====================

    public static final class Companion {
        private Companion() {
        }

        @JvmStatic
        @NotNull
        public ViewLayer parse(int value) {
            ViewLayer layer = valueMap.get(value);
            // Unknown values return FOREGROUND rather than null.
            return layer == null ? ViewLayer.FOREGROUND : layer;
        }
    }
}
