/*
 * Two seat-layout modes, each tied to an integer code; the companion's parse turns a code back
 * into a mode and falls back to SEI_MIXED when no mode carries that code.
 */
package io.trtc.tuikit.atomicxcore.impl.view.live_view;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public enum AtomicViewListMode {
    SEAT_SINGLE(0),
    SEI_MIXED(1);

    /**
     * Built once from values(), so parse walks a fixed two-entry list in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    private final int value;

    @SourceDebugExtension({"SMAP\nAtomicSeatLayout.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AtomicSeatLayout.kt\nio/trtc/tuikit/atomicxcore/impl/view/live_view/AtomicViewListMode$Companion\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,206:1\n288#2,2:207\n*S KotlinDebug\n*F\n+ 1 AtomicSeatLayout.kt\nio/trtc/tuikit/atomicxcore/impl/view/live_view/AtomicViewListMode$Companion\n*L\n29#1:207,2\n*E\n"})
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final AtomicViewListMode parse(int i) {
            Object obj;
            Iterator<AtomicViewListMode> it = AtomicViewListMode.getEntries().iterator();
            while (true) {
                // Reset on each pass so that running off the end of the list leaves obj null,
                // which marks the no-match case.
                obj = null;
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                if (((AtomicViewListMode) next).getValue() == i) {
                    obj = next;
                    break;
                }
            }
            AtomicViewListMode atomicViewListMode = (AtomicViewListMode) obj;
            return atomicViewListMode == null ? AtomicViewListMode.SEI_MIXED : atomicViewListMode;
        }

        private Companion() {
        }
    }

    private AtomicViewListMode(int i) {
        this.value = i;
    }

    @NotNull
    public static EnumEntries<AtomicViewListMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
