package app.collection;

import hc0.d1_2;

public final class FloatBits {
    @d1_2
    public static final float bitsToFloat(int bits) {
        return Float.intBitsToFloat(bits);
    }
}
