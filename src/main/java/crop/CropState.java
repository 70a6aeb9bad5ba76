/*
 * Value holder for a crop: a rect in source-image fractions plus a rotation in degrees, with value
 * equality that ConfirmAction uses to detect an unchanged crop.
 */
package crop;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

/**
 * 裁切状态 (归一化坐标)
 */
public final class CropState {
    public final RectF cropRect;
    public final int rotation;  // 0, 90, 180, 270

    /**
     * The RectF is stored as given, not copied, so changes made later to that object show through
     * this state.
     */
    public CropState(RectF cropRect, int rotation) {
        Intrinsics.checkNotNullParameter(cropRect, "cropRect");
        this.cropRect = cropRect;
        this.rotation = rotation;
    }

    /**
     * Equal when RectF.equals matches all four edges and the rotations are identical, so 0 and 360
     * count as different.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CropState)) {
            return false;
        }
        CropState other = (CropState) object;
        if (!Intrinsics.areEqual(this.cropRect, other.cropRect)) {
            return false;
        }
        return this.rotation == other.rotation;
    }

    @Override
    public final int hashCode() {
        int result = this.cropRect.hashCode() * 31;
        return Integer.hashCode(this.rotation) + result;
    }

    @Override
    public final String toString() {
        return "CropState(cropRect=" + this.cropRect + ", rotation=" + this.rotation + ")";
    }

    /**
     * Defaults to the whole image, (0,0)-(1,1), with no rotation.
     */
    public CropState() {
        this(new RectF(0f, 0f, 1f, 1f), 0);
    }
}
