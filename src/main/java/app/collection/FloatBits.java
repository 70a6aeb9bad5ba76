/*
 * Converts a raw IEEE 754 bit pattern into the float it encodes.
 */
package app.collection;

import kotlin.PublishedApi;

public final class FloatBits {
    @PublishedApi
    public static final float bitsToFloat(int bits) {
        return Float.intBitsToFloat(bits);
    }
}
