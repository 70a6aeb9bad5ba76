/*
 * Pairs each push result with a fixed int, OK as 0 and each failure negative, and converts both
 * ways: getCode reads the int, and parse, static or through the Companion instance, scans the
 * constants for a match.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import static kotlin.enums.EnumEntriesKt.enumEntries;

import kotlin.enums.EnumEntries;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

public enum PusherCode {
    OK(0),
    ERROR_INVALID_PARAMETER(-1),
    ERROR_INVALID_STATE(-2),
    ERROR_START_PUSH_REQUEST_FAILED(-3),
    ERROR_UPDATE_CONFIG_REQUEST_FAILED(-4);

    private static final EnumEntries<PusherCode> $ENTRIES = enumEntries(values());
    @NotNull
    public static final Companion Companion = new Companion(null);
    private final int code;

    private PusherCode(int code) {
        this.code = code;
    }

    @NotNull
    public static EnumEntries<PusherCode> getEntries() {
        return $ENTRIES;
    }

    public final int getCode() {
        return this.code;
    }
    
    @JvmStatic
    @NotNull
    public static final PusherCode parse(int code) {
        return Companion.parse(code);
    }
    
    @SourceDebugExtension("SMAP\nAtomicPusher.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AtomicPusher.kt\nio/trtc/tuikit/atomicxcore/api/live/PusherCode$Companion\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,462:1\n1282#2,2:463\n*S KotlinDebug\n*F\n+ 1 AtomicPusher.kt\nio/trtc/tuikit/atomicxcore/api/live/PusherCode$Companion\n*L\n49#1:463,2\n*E\n")
    public static final class Companion {
        
        private Companion() {
    }

        /**
         * The marker argument is ignored; the Companion field passes null here to build its one
         * shared instance.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        @JvmStatic
        @NotNull
        public final PusherCode parse(int code) {
            // Linear scan over a fresh values() copy in declaration order; the first constant
            // whose code matches wins, so parse(-3) gives ERROR_START_PUSH_REQUEST_FAILED.
            for (PusherCode pusherCode : PusherCode.values()) {
                if (pusherCode.getCode() == code) {
                    return pusherCode;
                }
            }
            // Any unmatched code, such as 7, is reported as ERROR_INVALID_PARAMETER rather than
            // null or an exception.
            return PusherCode.ERROR_INVALID_PARAMETER;
        }
    }
}
