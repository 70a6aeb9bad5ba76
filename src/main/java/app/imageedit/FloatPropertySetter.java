package app.imageedit;

import hc0.r2_2;

import jd0.o0_2;

public final class FloatPropertySetter extends o0_2 implements id0.a_2 {
    public final TransformLayout target;
    public final float value;

    public FloatPropertySetter(TransformLayout target, float value) {
        super(0);
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // The value is fixed at construction, so every invocation writes the same number.
        target.currentValue = value;

        return r2_2.a;
    }
}
