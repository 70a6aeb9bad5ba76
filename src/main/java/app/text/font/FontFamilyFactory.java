/*
 * Static factory methods that wrap a ThumbnailResult, a list or an array of FontProvider into
 * FontFamily instances. The array form passes through kc0.q_2.t and builds the same
 * ListFontFamily.
 */
package app.text.font;

import java.util.List;

import x4.y6_2;

public final class FontFamilyFactory {

    @bh0.l_2
    @y6_2
    public static final FontFamily fromProvider(@bh0.l_2 ThumbnailResult thumbnail) {
        return new ThumbnailFontFamily(thumbnail);
    }

    @bh0.l_2
    @y6_2
    public static final FontFamily fromList(@bh0.l_2 List<? extends FontProvider> list) {
        return new ListFontFamily(list);
    }

    @bh0.l_2
    @y6_2
    public static final FontFamily fromVarargs(@bh0.l_2 FontProvider... fonts) {
        return new ListFontFamily(kc0.q_2.t(fonts));
    }

}
