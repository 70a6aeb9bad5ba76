/*
 * Maps an input in 0..1 onto evenly spaced sample values, clamping outside that range and
 * interpolating linearly between neighbouring samples.
 */
package app.video.anim;

import android.view.animation.Interpolator;

public abstract class PiecewiseInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public PiecewiseInterpolator(float[] values) {
        this.values = values;
        step = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }

        // Linear interpolation between the two samples around the input
        int position = Math.min((int) ((values.length - 1) * input), values.length - 2);
        float min = values[position];
        float max = values[position + 1];
        // With five samples (step 0.25) and input 0.6, position is (int) 2.4 = 2 and offset is
        // 0.1, so the result is values[2] plus 0.4 of the gap to values[3].
        float offset = input - (position * step);
        return min + (offset / step) * (max - min);
    }
}
