/*
 * Maps two integer results to a FlashMode through a shared Companion, which the static
 * from$camera_core method also delegates to. A 1 in either argument is checked first, then a 2 in
 * aeResult, then a 2 in afResult, and anything else is UNSPECIFIED.
 */
package camera;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.enums.EnumEntriesKt;

public enum FlashMode {
    UNSPECIFIED, OFF, ON, PREVIEW;

    public static final class Companion {
        public Companion() {
        }

        @JvmStatic
        @NotNull
        public final FlashMode resolve(int aeResult, int afResult) {
            // This runs before any check for 2, so (2, 1) resolves to OFF rather than PREVIEW, and
            // (1, 2) also gives OFF.
            if (aeResult == 1 || afResult == 1) {
                return OFF;
            }
            if (aeResult == 2) {
                return PREVIEW;
            }
            if (afResult == 2) {
                return ON;
            }
            return UNSPECIFIED;
        }

        /**
         * The flashResult mask zeroes arguments before resolving: bit 1 replaces aeResult with 0
         * and bit 2 replaces afResult with 0. For example, mask 3 with (2, 2) resolves (0, 0) to
         * UNSPECIFIED. The obj argument is never read.
         */
        public static /* synthetic */ FlashMode resolve$default(Companion companion, int aeResult, int afResult,
                                                                int flashResult, Object obj) {
            return companion.resolve((flashResult & 1) != 0 ? 0 : aeResult, (flashResult & 2) != 0 ? 0 : afResult);
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @JvmStatic
    @NotNull
    public static final FlashMode from$camera_core(int aeResult, int afResult) {
        return Companion.resolve(aeResult, afResult);
    }

    @NotNull
    public static kotlin.enums.EnumEntries<FlashMode> getEntries() {
        return $ENTRIES;
    }
}
