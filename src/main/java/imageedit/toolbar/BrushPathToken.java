/*
 * Value holder for one committed brush or mosaic stroke, compared and hashed by value across all
 * five fields.
 */
package imageedit.toolbar;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class BrushPathToken {
    /**
     * Points as fractions of the image rectangle, as DrawingView stores them; the list is kept by
     * reference, not copied.
     */
    public final ArrayList points;
    public final int color;
    /**
     * Stroke width divided by the image width at commit time.
     */
    public final float strokeWidthRatio;
    public final BrushMode mode;
    public final MosaicShape mosaicShape;

    public BrushPathToken(ArrayList points, int color, float strokeWidthRatio, BrushMode mode, MosaicShape mosaicShape) {
        Intrinsics.checkNotNullParameter(points, "points");
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(mosaicShape, "mosaicShape");
        this.points = points;
        this.color = color;
        this.strokeWidthRatio = strokeWidthRatio;
        this.mode = mode;
        this.mosaicShape = mosaicShape;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BrushPathToken)) {
            return false;
        }
        BrushPathToken brushPathToken = (BrushPathToken) obj;
        // List equality compares the points element by element, in order.
        if (!Intrinsics.areEqual(this.points, brushPathToken.points)) {
            return false;
        }
        if (this.color != brushPathToken.color) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches Float.hashCode.
        if (Float.compare(this.strokeWidthRatio, brushPathToken.strokeWidthRatio) != 0) {
            return false;
        }
        if (this.mode != brushPathToken.mode) {
            return false;
        }
        return this.mosaicShape == brushPathToken.mosaicShape;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, from points to mosaicShape, with multiplier 31,
        // so equal tokens hash alike.
        return this.mosaicShape.hashCode() + ((this.mode.hashCode() + ((Float.hashCode(this.strokeWidthRatio) + ((Integer.hashCode(this.color) + (this.points.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "BrushPathToken(points=" + this.points + ", color=" + this.color + ", strokeWidthRatio=" + this.strokeWidthRatio + ", mode=" + this.mode + ", mosaicShape=" + this.mosaicShape + ")";
    }
}
