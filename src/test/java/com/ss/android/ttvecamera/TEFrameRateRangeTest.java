package com.ss.android.ttvecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.util.Range;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TEFrameRateRangeTest {

    @SuppressWarnings("unchecked")
    @Test
    public void scaleIs1000OnlyForRangesGivenInThousandths() {
        TEFrameRateRange range = new TEFrameRateRange(15000, 30000);
        assertEquals(1000, range.computeScale(new Range[] {new Range<>(15000, 30000)}));
        assertEquals(1, range.computeScale(new Range[] {new Range<>(15, 30)}));
        assertEquals(1000, range.computeScaleFromRanges(List.of(new int[] {15000, 30000})));
        assertArrayEquals(new int[] {15, 30}, range.getFpsRange());
    }

    @Test
    public void sizeAndRangeSurviveAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new TEFrameSizei(1080, 1920), 0);
        parcel.writeParcelable(new TEFrameRateRange(7000, 30000), 0);
        parcel.setDataPosition(0);

        assertEquals(new TEFrameSizei(1080, 1920), parcel.readParcelable(TEFrameSizei.class.getClassLoader()));
        TEFrameRateRange range = parcel.readParcelable(TEFrameRateRange.class.getClassLoader());
        assertEquals("[7, 30]", range.toString());
        parcel.recycle();
    }
}
