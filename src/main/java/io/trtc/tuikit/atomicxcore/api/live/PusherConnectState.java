/*
 * Maps the three push connection states to ints 0, 1 and 2 and back: getValue gives the int, and
 * parse, static or via the Companion instance, finds the state holding that int.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import static kotlin.enums.EnumEntriesKt.enumEntries;

import kotlin.enums.EnumEntries;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

public enum PusherConnectState {
    DISCONNECTED(0),
    CONNECTING(1),
    CONNECTED(2);

    /**
     * Built once at class load, so getEntries returns this same list on every call.
     */
    private static final EnumEntries<PusherConnectState> $ENTRIES = enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    private final int value;

    private PusherConnectState(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<PusherConnectState> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
    
    @JvmStatic
    @NotNull
    public static final PusherConnectState parse(int value) {
        return Companion.parse(value);
    }
    
    @SourceDebugExtension("SMAP\nAtomicPusher.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AtomicPusher.kt\nio/trtc/tuikit/atomicxcore/api/live/PusherConnectState$Companion\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,462:1\n1282#2,2:463\n*S KotlinDebug\n*F\n+ 1 AtomicPusher.kt\nio/trtc/tuikit/atomicxcore/api/live/PusherConnectState$Companion\n*L\n100#1:463,2\n*E\n")
    public static final class Companion {
        
        private Companion() {
    }

        /**
         * Ignores the marker; it exists so the Companion field can create the single instance with
         * null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        @JvmStatic
        @NotNull
        public final PusherConnectState parse(int value) {
            // Searches a fresh values() array in declaration order, so parse(1) returns CONNECTING
            // after first checking DISCONNECTED.
            for (PusherConnectState state : PusherConnectState.values()) {
                if (state.getValue() == value) {
                    return state;
                }
            }
            // Unknown values, negatives included, fall back to DISCONNECTED, so callers always get
            // a non-null state.
            return PusherConnectState.DISCONNECTED;
        }
    }
}
