/*
 * Maps the message receive and push options to integer codes and back. A static block runs once at
 * class load and fills valueMap from getEntries, keyed by each constant's code.
 * parse$atomicengine_release reads from that map, whether it is called statically or through
 * Companion. Any unmatched code falls back to RECEIVE, so the result is never null.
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

@SourceDebugExtension({"SMAP\nConversationListStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ConversationListStore.kt\nio/trtc/tuikit/atomicxcore/api/conversation/ReceiveMessageOption\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,187:1\n1194#2,2:188\n1222#2,4:190\n*S KotlinDebug\n*F\n+ 1 ConversationListStore.kt\nio/trtc/tuikit/atomicxcore/api/conversation/ReceiveMessageOption\n*L\n123#1:188,2\n123#1:190,4\n*E\n"})
public enum ReceiveMessageOption {
    /**
     * Receive messages and notify via mobile push
     */
    RECEIVE(0),

    /**
     * Do not receive messages
     */
    NOT_RECEIVE(1),

    /**
     * Receive messages but do not notify via mobile push
     */
    NOT_NOTIFY(2),

    /**
     * Receive messages and notify via mobile push, but do not notify for messages that do not mention you
     */
    NOT_NOTIFY_EXCEPT_MENTION(3),

    /**
     * Do not receive messages that do not mention you
     */
    NOT_RECEIVE_EXCEPT_MENTION(4);

    private static final EnumEntries<ReceiveMessageOption> $ENTRIES = EnumEntriesKt.enumEntries(values());
    // Codes run contiguously from 0 to 4, one per constant, and serve as the keys of valueMap.
    private final int value;

    ReceiveMessageOption(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<ReceiveMessageOption> getEntries() {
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
    private static final Map<Integer, ReceiveMessageOption> valueMap;

    // Lookup table from numeric value to constant
    static {
        Iterable<ReceiveMessageOption> entries = getEntries();
        // Five entries give a computed capacity below 16, so the floor applies and the map starts
        // with 16 buckets.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        Map<Integer, ReceiveMessageOption> map = new LinkedHashMap<>(capacity);
        for (ReceiveMessageOption entry : entries) {
            // Each code is distinct, so all five constants end up in the map, in declaration
            // order.
            map.put(entry.value, entry);
        }
        valueMap = map;
    }

    @JvmStatic
    @NotNull
    public static final ReceiveMessageOption parse$atomicengine_release(int value) {
        return Companion.parse$atomicengine_release(value);
    }

    public static final class Companion {
        @JvmStatic
        public final @NotNull ReceiveMessageOption parse$atomicengine_release(int value) {
            ReceiveMessageOption it = (ReceiveMessageOption)valueMap.get(value);
            // parse(4) gives NOT_RECEIVE_EXCEPT_MENTION, while parse(-1) or parse(5) fall back to
            // RECEIVE. RECEIVE also owns code 0, so a RECEIVE result does not prove the input was
            // 0.
            return it != null ? it : ReceiveMessageOption.RECEIVE;
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
