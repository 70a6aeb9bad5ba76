/*
 * Names the three call layouts Float, Grid and Pip with the integer codes 0, 1 and 2, and converts
 * codes back to constants. Once every constant exists, the static initializer walks values() and
 * stores each constant under its code. The parse method, on the enum or its Companion, reads that
 * map. An unrecognised code yields Grid, so the fallback is not the first constant.
 */
package io.trtc.tuikit.atomicxcore.api.view;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nCallCoreView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CallCoreView.kt\nio/trtc/tuikit/atomicxcore/api/view/CallLayoutTemplate\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,294:1\n8541#2,2:295\n8801#2,4:297\n*S KotlinDebug\n*F\n+ 1 CallCoreView.kt\nio/trtc/tuikit/atomicxcore/api/view/CallLayoutTemplate\n*L\n37#1:295,2\n37#1:297,4\n*E\n"})
public enum CallLayoutTemplate {
    Float(0),
    Grid(1),
    Pip(2);

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final Map<Integer, CallLayoutTemplate> valueMap;
    // This is the code returned by getValue and used as the map key. Codes must stay distinct, or
    // a later constant would replace an earlier one in the map.
    private final int value;

    static {
        // Lookup table from the numeric value to its constant
        CallLayoutTemplate[] values = values();
        // The map gets at least 16 buckets, however few constants there are.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(values.length), 16);
        Map<Integer, CallLayoutTemplate> map = new LinkedHashMap<>(capacity);
        for (CallLayoutTemplate template : values) {
            map.put(Integer.valueOf(template.value), template);
        }
        valueMap = map;
    }

    CallLayoutTemplate(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<CallLayoutTemplate> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    @JvmStatic
    @NotNull
    public static final CallLayoutTemplate parse(int value) {
        return Companion.parse(value);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final CallLayoutTemplate parse(int value) {
            CallLayoutTemplate callLayoutTemplate = (CallLayoutTemplate) CallLayoutTemplate.valueMap.get(Integer.valueOf(value));
            // For example, parse(2) gives Pip, while parse(9) misses the map and gives Grid.
            return callLayoutTemplate == null ? CallLayoutTemplate.Grid : callLayoutTemplate;
        }

        private Companion() {
        }
    }
}
