/*
 * Parcelable camera frame-rate range that may be stored either in plain fps or multiplied by 1000.
 * The scale field records which form is held, and getFpsRange, getScaledRange and toString divide
 * by it. equals and hashCode compare only min and max, so the same fps range stored at two
 * different scales counts as unequal.
 */
package com.ss.android.ttvecamera;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Range;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;

public class TEFrameRateRange implements Parcelable {
    public int min;
    public int max;
    public int scale = 1;

    public TEFrameRateRange(int min, int max) {
        this.min = min;
        this.max = max;
        // Scale is guessed from max alone: new TEFrameRateRange(15000, 30000) gets scale 1000, so
        // getFpsRange returns [15, 30].
        this.scale = max > 1000 ? 1000 : 1;
    }

    public static int scaleFromRanges(List<int[]> supportRanges) {
        if (supportRanges.size() <= 0) return 1;
        // Only the upper bound (index 1) of the first range is checked; an empty list yields 1.
        return supportRanges.get(0)[1] > 1000 ? 1000 : 1;
    }

    public int computeScaleFromRanges(List<int[]> supportRanges) {
        if (supportRanges.size() <= 0) return 1;
        int max = supportRanges.get(0)[1];
        return max > 1000 ? 1000 : 1;
    }

    @RequiresApi(api = 21)
    public int computeScale(Range<Integer>[] supportRanges) {
        if (supportRanges.length <= 0) return 1;
        int max = supportRanges[0].getUpper();
        return max > 1000 ? 1000 : 1;
    }

    public static TEFrameRateRange multiply(TEFrameRateRange range, int scale) {
        // The constructor recomputes scale from the product, so multiplying (15, 30) by 1000 gives
        // (15000, 30000) with scale 1000.
        return new TEFrameRateRange(range.min * scale, range.max * scale);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof TEFrameRateRange)) return false;
        TEFrameRateRange o = (TEFrameRateRange)rhs;
        return min == o.min && max == o.max;
    }

    /**
     * @return hash code computed based on min and max
     */
    @Override
    public int hashCode() {
        // Example: (15, 30) hashes to 65537*15 + 1 + 30 = 983086. Large values wrap silently in
        // int arithmetic.
        return 65537 * min + 1 + max;
    }

    public int[] getFpsRange() {
        // Integer division truncates, so min 15500 at scale 1000 yields 15.
        return new int[] {min / scale, max / scale};
    }

    public boolean isValid() {
        return min >= 0 && max >= min && scale > 0;
    }

    public int[] getScaledRange(int mScale) {
        return new int[] {min / scale * mScale, max / scale * mScale};
    }

    @Override
    public @NonNull String toString() {
        return "[" + min / scale + ", " + max / scale + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor, which reads min, max and scale back
        // in the same order.
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(scale);
    }

    public TEFrameRateRange(Parcel in) {
        min = in.readInt();
        max = in.readInt();
        scale = in.readInt();
    }

    public static final Creator<TEFrameRateRange> CREATOR = new Creator<TEFrameRateRange>() {
        @Override
        public TEFrameRateRange createFromParcel(Parcel in) {
            return new TEFrameRateRange(in);
        }

        @Override
        public TEFrameRateRange[] newArray(int size) {
            return new TEFrameRateRange[size];
        }
    };

}
