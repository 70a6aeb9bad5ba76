/*
 * Immutable value storing a layer's center as fractions of the fitted crop rect, its scale as a
 * fraction of crop width, and its angle with the crop rotation removed; equality compares all four
 * floats.
 */
package elnetia.layer;

public final class NormalizedTransform {
    /**
     * 0 is the crop's left or top edge and 1 its right or bottom; values outside that range mean
     * the center lies outside the crop.
     */
    public final float centerXNorm;

    public final float centerYNorm;

    public final float scaleNorm;

    public final float degree;

    public NormalizedTransform(float centerXNorm, float centerYNorm, float scaleNorm, float degree) {
        this.centerXNorm = centerXNorm;
        this.centerYNorm = centerYNorm;
        this.scaleNorm = scaleNorm;
        this.degree = degree;
    }

    /**
     * Float.compare makes NaN fields equal and separates 0.0 from -0.0, matching what
     * Float.hashCode does.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NormalizedTransform)) {
            return false;
        }
        NormalizedTransform normalizedTransform = (NormalizedTransform) other;
        if (Float.compare(this.centerXNorm, normalizedTransform.centerXNorm) != 0) {
            return false;
        }
        if (Float.compare(this.centerYNorm, normalizedTransform.centerYNorm) != 0) {
            return false;
        }
        if (Float.compare(this.scaleNorm, normalizedTransform.scaleNorm) != 0) {
            return false;
        }
        return Float.compare(this.degree, normalizedTransform.degree) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.degree) + ((Float.hashCode(this.scaleNorm) + ((Float.hashCode(this.centerYNorm) + (Float.hashCode(this.centerXNorm) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "NormalizedTransform(centerXNorm=" + this.centerXNorm + ", centerYNorm=" + this.centerYNorm + ", scaleNorm=" + this.scaleNorm + ", degree=" + this.degree + ")";
    }
}
