package io.trtc.tuikit.albumpickercore.api;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import java.util.Objects;

public abstract class DimensionUtils {

    /**
     * Converts a dimension value in the given unit to pixels (px).
     *
     * @param context Context to get display metrics
     * @param parameterName Name reported when the context is null
     * @param unit The unit of the value to convert
     * @param value The value to convert
     * @return The converted value in pixels
     */
    public static float toPixels(@NonNull Context context, String parameterName, int unit, float value) {
        // A null context throws NullPointerException carrying parameterName as its message, before
        // any resource is read.
        Objects.requireNonNull(context, parameterName);
        // unit is a TypedValue COMPLEX_UNIT_* constant; for example, 8 dp at density 2.0 gives 16
        // px.
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(@NonNull Context context, float dp) {
        return toPixels(context, "context", TypedValue.COMPLEX_UNIT_DIP, dp);
    }
}
