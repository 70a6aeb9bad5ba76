package com.ss.android.ttvecamera;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Size;

import androidx.annotation.RequiresApi;

public class TEFrameSizei implements Parcelable {
    public int width = 720;
    public int height = 1280;

    public TEFrameSizei() {}

    public TEFrameSizei(int widthIn, int heightIn) {
        width = widthIn;
        height = heightIn;
    }

    /**
     * Test whether the two sizes are equal.
     * <p/>
     * <p>Two sizes are equal if and only if both their widths and heights are
     * equal.</p>
     * <p/>
     * <p>A size object is never equal to any other type of object.</p>
     *
     * @return {@code true} if the objects were equal, {@code false} otherwise
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof TEFrameSizei)) return false;
        TEFrameSizei o = (TEFrameSizei)rhs;
        return width == o.width && height == o.height;
    }

    /**
     * Return the size represented as a string with the format {@code "WxH"}
     *
     * @return string representation of the size
     */
    @Override
    public String toString()
    {
        return width + "x" + height;
    }

    public void set(int w, int h) {
        width = w;
        height = h;
    }

    public void copyFrom(TEFrameSizei s) {
        width = s.width;
        height = s.height;
    }
    /**
     * @return hash code based on the width and height
     */
    @Override
    public int hashCode()
    {
        return 65537 * width + 1 + height;
    }

    public boolean isValid() {
        return width > 0 && height > 0;
    }

    @RequiresApi(api = 21)
    public Size toSize() {
        return new Size(width, height);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public TEFrameSizei(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<TEFrameSizei> CREATOR = new Creator<TEFrameSizei>() {
        @Override
        public TEFrameSizei createFromParcel(Parcel in) {
            return new TEFrameSizei(in);
        }

        @Override
        public TEFrameSizei[] newArray(int size) {
            return new TEFrameSizei[size];
        }
    };

}
