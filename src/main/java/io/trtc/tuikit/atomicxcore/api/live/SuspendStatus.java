/*
 * Maps the three suspend states NONE, IN_BACKGROUND and IN_CALLING to ints 0 to 2 and back, using
 * a hash map built once from the enum entries at class load. getValue returns the int; parse,
 * static or via the Companion instance, looks the int up and returns NONE when nothing matches.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import static kotlin.collections.CollectionsKt.collectionSizeOrDefault;
import static kotlin.collections.MapsKt.mapCapacity;
import static kotlin.enums.EnumEntriesKt.enumEntries;
import static kotlin.ranges.RangesKt.coerceAtLeast;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.enums.EnumEntries;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nLiveSeatStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LiveSeatStore.kt\nio/trtc/tuikit/atomicxcore/api/live/SuspendStatus\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,636:1\n1194#2,2:637\n1222#2,4:639\n*S KotlinDebug\n*F\n+ 1 LiveSeatStore.kt\nio/trtc/tuikit/atomicxcore/api/live/SuspendStatus\n*L\n87#1:637,2\n87#1:639,4\n*E\n")
public enum SuspendStatus {
    NONE(0),
    IN_BACKGROUND(1),
    IN_CALLING(2);

    private static final EnumEntries<SuspendStatus> $ENTRIES = enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final Map<java.lang.Integer, SuspendStatus> valueMap;
    private final int value;

    static {
        // Reads $ENTRIES through getEntries, which works only because that field is declared and
        // initialised above this block; if the block came first, entries would still be null here.
        Iterable<SuspendStatus> entries = getEntries();
        // The entries object is a list, so its size, 3, is used instead of the default 10, and the
        // capacity is then raised to at least 16.
        Map<java.lang.Integer, SuspendStatus> map = new LinkedHashMap<>(coerceAtLeast(mapCapacity(collectionSizeOrDefault(entries, 10)), 16));
        for (SuspendStatus status : entries) {
            // Later puts overwrite earlier ones if two states ever shared a value.
            map.put(status.value, status);
        }
        valueMap = map;
    }

    private SuspendStatus(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<SuspendStatus> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
    
    @JvmStatic
    @NotNull
    public static final SuspendStatus parse(int value) {
        return Companion.parse(value);
    }
    
    public static final class Companion {
        
        private Companion() {
    }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        @JvmStatic
        @NotNull
        public final SuspendStatus parse(int value) {
            // Any unmapped value, such as -1 or 3, gets null here and becomes NONE below.
            SuspendStatus suspendStatus = SuspendStatus.valueMap.get(value);
            if (suspendStatus == null) {
                suspendStatus = SuspendStatus.NONE;
            }
            return suspendStatus;
        }
    }
}
