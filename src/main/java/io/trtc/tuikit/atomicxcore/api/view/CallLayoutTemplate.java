package io.trtc.tuikit.atomicxcore.api.view;

import be0.o_2;

import de0.r1_2;
import de0.w_2;

import ed0.h1_2;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.a_2;

import rd0.c_2;

import uh0.l_2;

@r1_2({"SMAP\nCallCoreView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CallCoreView.kt\nio/trtc/tuikit/atomicxcore/api/view/CallLayoutTemplate\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,294:1\n8541#2,2:295\n8801#2,4:297\n*S KotlinDebug\n*F\n+ 1 CallCoreView.kt\nio/trtc/tuikit/atomicxcore/api/view/CallLayoutTemplate\n*L\n37#1:295,2\n37#1:297,4\n*E\n"})
public enum CallLayoutTemplate {
    // The int values are the lookup keys for parse and must stay distinct.
    Float(0),
    Grid(1),
    Pip(2);

    private static final rd0.a_2 $ENTRIES = c_2.c(values());
    @l_2
    public static final Companion Companion = new Companion(null);
    @l_2
    private static final Map<Integer, CallLayoutTemplate> valueMap;
    private final int value;

    static {
        // Lookup table from the numeric value to its constant
        CallLayoutTemplate[] values = values();
        // This reads values() directly, so it does not depend on the order of $ENTRIES.
        int capacity = a_2.u(h1_2.j(values.length), 16);
        Map<Integer, CallLayoutTemplate> map = new LinkedHashMap<>(capacity);
        for (CallLayoutTemplate template : values) {
            map.put(Integer.valueOf(template.value), template);
        }
        valueMap = map;
    }

    CallLayoutTemplate(int value) {
        this.value = value;
    }

    @l_2
    public static rd0.a_2<CallLayoutTemplate> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    @o_2
    @l_2
    public static final CallLayoutTemplate parse(int value) {
        return Companion.parse(value);
    }

    public static final class Companion {
        public Companion(w_2 marker) {
            this();
        }

        @o_2
        @l_2
        public final CallLayoutTemplate parse(int value) {
            CallLayoutTemplate callLayoutTemplate = (CallLayoutTemplate) CallLayoutTemplate.valueMap.get(Integer.valueOf(value));
            // Unknown values fall back to Grid, not the first constant. For example, parse(2)
            // gives Pip and parse(9) gives Grid.
            return callLayoutTemplate == null ? CallLayoutTemplate.Grid : callLayoutTemplate;
        }

        private Companion() {
        }
    }
}
