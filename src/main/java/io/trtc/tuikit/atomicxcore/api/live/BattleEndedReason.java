/*
 * Maps the integer codes that describe why a battle ended to two named reasons and back. Each
 * constant keeps its code for getValue, and parse looks a code up in a map built once from all
 * constants, falling back to TIME_OVER for any code that has no constant.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Battle end reason
 */
public enum BattleEndedReason {
    TIME_OVER(0),
    ALL_MEMBER_EXIT(1);

    BattleEndedReason(int value) {
        this.value = value;
    }

    private final int value;

    public final int getValue() {
        return value;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        @JvmStatic
        @NotNull
        public final BattleEndedReason parse(int value) {
            // This is a map lookup, not a scan: parse(1) yields ALL_MEMBER_EXIT, while parse(7) or
            // parse(-1) finds nothing.
            BattleEndedReason type = valueMap.get(value);
            // Unknown codes become TIME_OVER, so after parsing a caller cannot tell an unlisted
            // code from a real code 0.
            return (type != null) ? type : TIME_OVER;
        }
    }

    private static final EnumEntries<BattleEndedReason> entries = EnumEntriesKt.enumEntries(BattleEndedReason.values());

    private static final java.util.Map<Integer, BattleEndedReason> valueMap;

    // 自动初始化 valueMap
    static {
        valueMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(entries.size()), 16));
        for (BattleEndedReason entry : entries) {
            // The map is keyed by code, so a new constant that reused a code would replace the
            // earlier one in lookups.
            valueMap.put(entry.value, entry);
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static EnumEntries<BattleEndedReason> getEntries() {
        return entries;
    }

    @JvmStatic
    @NotNull
    public static final BattleEndedReason parse(int value) {
        return Companion.parse(value);
    }
}
