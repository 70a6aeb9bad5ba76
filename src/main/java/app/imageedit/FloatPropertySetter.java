/*
 * Zero-argument callback that writes a captured float into a TransformLayout's scale field when
 * invoked. The value is fixed at construction, so each instance always writes the same number.
 */
package app.imageedit;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class FloatPropertySetter extends Lambda implements Function0 {
    public final TransformLayout target;
    public final float value;

    public FloatPropertySetter(TransformLayout target, float value) {
        super(0);
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        target.scale = value;

        return Unit.INSTANCE;
    }
}
