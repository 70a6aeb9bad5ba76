/*
 * Immutable value holding a layer's on-screen center, scale and angle in degrees, with value
 * equality over all four fields.
 */
package elnetia.layer;

public final class LayerTransform {

    public final float centerX;

    public final float centerY;

    public final float scale;

    public final float degree;

    public LayerTransform(float centerX, float centerY, float scale, float degree) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.scale = scale;
        this.degree = degree;
    }

    /**
     * Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==, which
     * keeps equals consistent with hashCode.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LayerTransform)) {
            return false;
        }
        LayerTransform easyTransform = (LayerTransform) other;
        if (Float.compare(this.centerX, easyTransform.centerX) != 0) {
            return false;
        }
        if (Float.compare(this.centerY, easyTransform.centerY) != 0) {
            return false;
        }
        if (Float.compare(this.scale, easyTransform.scale) != 0) {
            return false;
        }
        return Float.compare(this.degree, easyTransform.degree) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines the four float hashes with multiplier 31 in the order centerX, centerY, scale,
        // degree.
        return Float.hashCode(this.degree) + ((Float.hashCode(this.scale) + ((Float.hashCode(this.centerY) + (Float.hashCode(this.centerX) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "LayerTransform(centerX=" + this.centerX + ", centerY=" + this.centerY + ", scale=" + this.scale + ", degree=" + this.degree + ")";
    }
}
