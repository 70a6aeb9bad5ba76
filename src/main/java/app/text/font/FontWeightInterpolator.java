/*
 * Interpolates between two weights by fraction using v7.f_2.s, then clamps the result with
 * sd0.u_2.I before wrapping it in a new LiveSession.
 */
package app.text.font;

public final class FontWeightInterpolator {

    @bh0.l_2
    public static final LiveSession lerp(
            @bh0.l_2 LiveSession start,
            @bh0.l_2 LiveSession end,
            float fraction
    ) {
        int weight = v7.f_2.s(start.weight(), end.weight(), fraction);

        // Weights are kept within 1..1000
        return new LiveSession(sd0.u_2.I(weight, 1, 1000));
    }

}
