/*
 * Maps friend application kinds to integer codes and back. Each constant carries a code. A static
 * block runs once at class load and fills valueMap from getEntries. parse$atomicengine_release
 * reads from that map, whether it is called statically on the enum or through Companion. A code
 * with no matching constant falls back to RECEIVED instead of null, so callers always get a usable
 * constant.
 */
package io.trtc.tuikit.atomicxcore.api.contact;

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

@SourceDebugExtension({"SMAP\nContactStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ContactStore.kt\nio/trtc/tuikit/atomicxcore/api/contact/FriendApplicationType\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,104:1\n1194#2,2:105\n1222#2,4:107\n*S KotlinDebug\n*F\n+ 1 ContactStore.kt\nio/trtc/tuikit/atomicxcore/api/contact/FriendApplicationType\n*L\n80#1:105,2\n80#1:107,4\n*E\n"})
public enum FriendApplicationType {
    /** * Received friend application */
    RECEIVED(1),
    /** * Sent friend application */
    SENT(2),
    /** * Contains both received and sent friend applications */
    BOTH(3);

    private static final EnumEntries<FriendApplicationType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    // Unique per constant (1, 2, 3) and used as the lookup key in valueMap.
    private final int value;

    FriendApplicationType(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<FriendApplicationType> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    // Holds the parse function; the null marker only selects the public constructor, which
    // delegates to the private one.
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @NotNull
    private static final Map<Integer, FriendApplicationType> valueMap;

    // Lookup table from numeric value to constant
    static {
        Iterable<FriendApplicationType> entries = getEntries();
        // The start capacity comes from the entry count (three here, since entries is a sized
        // list) but is raised to at least 16, so this small map never needs to resize.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        Map<Integer, FriendApplicationType> map = new LinkedHashMap<>(capacity);
        for (FriendApplicationType entry : entries) {
            // Keys are the numeric codes; if two constants ever shared a code, the later one would
            // silently replace the earlier in the map.
            map.put(entry.value, entry);
        }
        valueMap = map;
    }

    @JvmStatic
    @NotNull
    public static final FriendApplicationType parse$atomicengine_release(int value) {
        return Companion.parse$atomicengine_release(value);
    }

    public static final class Companion {
        @JvmStatic
        public final @NotNull FriendApplicationType parse$atomicengine_release(int value) {
            // An unmapped code gets null from the map and then resolves to RECEIVED, so parse(2)
            // gives SENT while parse(0) or parse(9) give RECEIVED.
            FriendApplicationType it = (FriendApplicationType)valueMap.get(value);
            return it != null ? it : FriendApplicationType.RECEIVED;
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
