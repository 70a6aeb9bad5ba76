/*
 * Applies font variation settings to a typeface by loading both into a per-thread Paint and
 * reading back the Paint's typeface. A null typeface yields null and empty settings return the
 * input unchanged, so no Paint is touched in those cases.
 */
package app.text.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

@k.y0_2(26)
public final class VariableTypefaceApplier {

    @bh0.l_2
    public static final VariableTypefaceApplier INSTANCE = new VariableTypefaceApplier();

    @bh0.l_2
    public static ThreadLocal<Paint> paintCache = new ThreadLocal<>();

    @bh0.m_2
    @e7.v_2
    public final Typeface applyVariations(
            @bh0.m_2 Typeface typeface,
            @bh0.l_2 FontVariations.EventSink variations,
            @bh0.l_2 Context context
    ) {
        if (typeface == null) return null;
        if (variations.settings().isEmpty()) return typeface;

        // One Paint per thread is created lazily and reused, so calls on different threads get
        // different Paints.
        Paint paint = paintCache.get();

        if (paint == null) {
            paint = new Paint();
            paintCache.set(paint);
        }

        // Clear previous settings before applying the new typeface
        paint.setFontVariationSettings(null);
        paint.setTypeface(typeface);
        paint.setFontVariationSettings(VariationSettings.build(variations, context));

        // The result is whatever typeface the Paint holds after the settings string from
        // VariationSettings.build has been applied.
        return paint.getTypeface();
    }
}
