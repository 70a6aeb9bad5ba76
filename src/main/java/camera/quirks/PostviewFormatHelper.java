/*
 * Picks how postview formats are chosen. If the equivalence quirk is found at construction, it
 * returns a selector that keeps the suggested format only when it is supported; otherwise it
 * returns the library's default selector.
 */
package camera.quirks;

import androidx.camera.core.impl.f_2;
import androidx.camera.extensions.internal.compat.quirk.EnsurePostviewFormatEquivalenceQuirk;

import internal.Quirk;

import java.util.List;

import nullness.NonNull;
import nullness.Nullable;

import quirks.DeviceQuirks;

public final class PostviewFormatHelper {

    @Nullable
    public final Quirk postviewFormatQuirk;

    public static final int selectPostviewFormat(int suggestedFormat, @NonNull List supportedPostviewFormats) {
        // The int is boxed to Integer for contains, so list elements must be Integers to match.
        // Suggested 7 with [3, 7] gives 7, and with [3] or an empty list it gives 0.
        return supportedPostviewFormats.contains(suggestedFormat) ? suggestedFormat : 0;
    }

    @NonNull
    public final f_2.b_2 getPostviewFormatSelector() {
        if (this.postviewFormatQuirk != null) {
            return (suggestedFormat, supportedPostviewFormats) -> selectPostviewFormat(suggestedFormat, supportedPostviewFormats);
        } else {
            f_2.b_2 defaultSelector = f_2.DEFAULT_POSTVIEW_FORMAT_SELECTOR;
            return defaultSelector;
        }
    }

    public PostviewFormatHelper() {
        super();
        this.postviewFormatQuirk = DeviceQuirks.get(EnsurePostviewFormatEquivalenceQuirk.class);
    }
}
