/*
 * Immutable value that holds a bitmap and its placement: center, size and rotation as floats,
 * stored as given with no range checks. equals, hashCode and toString cover all six fields. The
 * bitmap is compared with equals and the floats with Float.compare, so two instances are equal
 * only when every field matches.
 */
package app.imageedit;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class PasterInfo {
    public final Bitmap bitmap;
    public final float centerXNorm;
    public final float centerYNorm;
    public final float widthNorm;
    public final float heightNorm;
    public final float rotation;

    public PasterInfo(
            Bitmap bitmap,
            float centerXNorm,
            float centerYNorm,
            float widthNorm,
            float heightNorm,
            float rotation
    ) {
        // The bitmap must be non-null. hashCode relies on this and calls bitmap.hashCode without a
        // guard.
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");

        this.bitmap = bitmap;
        this.centerXNorm = centerXNorm;
        this.centerYNorm = centerYNorm;
        this.widthNorm = widthNorm;
        this.heightNorm = heightNorm;
        this.rotation = rotation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PasterInfo)) {
            return false;
        }

        PasterInfo pasterInfo = (PasterInfo) obj;

        if (!Intrinsics.areEqual(bitmap, pasterInfo.bitmap)) {
            return false;
        }

        // Float.compare is used instead of == so NaN equals NaN and 0.0f differs from -0.0f. This
        // matches Float.hashCode, so equal objects always hash alike.
        if (Float.compare(centerXNorm, pasterInfo.centerXNorm) != 0) {
            return false;
        }

        if (Float.compare(centerYNorm, pasterInfo.centerYNorm) != 0) {
            return false;
        }

        if (Float.compare(widthNorm, pasterInfo.widthNorm) != 0) {
            return false;
        }

        if (Float.compare(heightNorm, pasterInfo.heightNorm) != 0) {
            return false;
        }

        return Float.compare(rotation, pasterInfo.rotation) == 0;
    }

    @Override
    public final int hashCode() {
        int result = bitmap.hashCode();

        // A 31-multiplier fold over the fields in declaration order. Any field added to or removed
        // from equals must be changed here as well.
        result = 31 * result + Float.hashCode(centerXNorm);
        result = 31 * result + Float.hashCode(centerYNorm);
        result = 31 * result + Float.hashCode(widthNorm);
        result = 31 * result + Float.hashCode(heightNorm);
        result = 31 * result + Float.hashCode(rotation);

        return result;
    }

    @Override
    public final String toString() {
        return "PasterInfo(bitmap=" + bitmap + ", centerXNorm=" + centerXNorm + ", centerYNorm=" + centerYNorm + ", widthNorm=" + widthNorm + ", heightNorm=" + heightNorm + ", rotation=" + rotation + ")";
    }
}
