// Stand-in for CameraX (androidx.camera, not served here): no camera device; exposure compensation -4..4 in steps of 1/2.
package androidx.camera.core;

import android.util.Range;
import android.util.Rational;

public class ExposureState {
    public Rational getExposureCompensationStep() {
        return new Rational(1, 2);
    }

    public boolean isExposureCompensationSupported() {
        return true;
    }

    public Range<Integer> getExposureCompensationRange() {
        return new Range<>(-4, 4);
    }
}
