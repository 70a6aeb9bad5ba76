/*
 * Describes a font by weight and style, and getDefaultWeight falls back to WeightDefaults.DEFAULT.
 * It also nests LegacyFontResolver, which its annotation message marks as replaced by
 * FontFamily.Resolver, and a Companion singleton that repeats the interface's TIMEOUT_MS.
 */
package app.text.font;

import x4.n2_2;

@n2_2
public interface FontProvider {
    default int getDefaultWeight() {
        return WeightDefaults.DEFAULT.weight();
    }

    @bh0.l_2
    LiveSession getWeight();

    int getStyle();

    @hc0.o_2(
            message = "Replaced with FontFamily.Resolver during the introduction of async fonts, all usages " +
                    "should be replaced. Custom subclasses can be converted into a FontFamily.Resolver by calling" +
                    " createFontFamilyResolver(myFontFamilyResolver, context)"
    )
    interface LegacyFontResolver {
        @bh0.l_2
        @hc0.o_2(
                message = "Replaced by FontFamily.Resolver, this method should not be called",
                replaceWith = @hc0.e1_2(
                        expression = "FontFamily.Resolver.resolve(font, )",
                        imports = {}
                )
        )
        Object resolve(@bh0.l_2 FontProvider font);
    }

    // Companion
    final class Companion {
        /**
         * Same 15000 ms (15 s) value as the interface field below. The two are separate constants
         * and must be changed together.
         */
        public static final long TIMEOUT_MS = 15000L;

        public static final Companion INSTANCE = new Companion();

    }

    long TIMEOUT_MS = 15000L;

    @bh0.l_2
    Companion DEFAULTS = Companion.INSTANCE;

}
