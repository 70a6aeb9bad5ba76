/*
 * Helpers for array-backed collections. They provide shared empty arrays, binary search over the
 * first _size slots of a sorted int or long array, and capacity rounding to 2^n minus 12. A search
 * returns the match index, or ~insertionPoint when the value is absent, so a negative result r
 * tells a caller to insert at ~r. The float and long rounding variants convert element counts to
 * bytes and reuse roundUpCapacity.
 */
package app.collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmField;

import kotlin.jvm.internal.Intrinsics;

public final class ArrayUtilsKt {
    /**
     * Zero-length arrays can be shared freely because nothing can be stored in them.
     */
    @JvmField
    @NotNull
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    @JvmField
    @NotNull
    public static final int[] EMPTY_INTS = new int[0];

    @JvmField
    @NotNull
    public static final long[] EMPTY_LONGS = new long[0];

    // Returns the index of value, or the bitwise complement of its insertion point.
    public static final int binarySearchInt(@NotNull int[] array, int _size, int value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int lo = 0;
        // Only indices 0 to _size - 1 are searched, and that range must be sorted in ascending
        // order.
        int hi = _size - 1;
        while (lo <= hi) {
            // The unsigned shift gives the right midpoint even if lo + hi overflows int.
            int midVal = (lo + hi) >>> 1;
            if (array[midVal] < value) {
                lo = midVal + 1;
            } else if (array[midVal] <= value) {
                return midVal;
            } else {
                hi = midVal - 1;
            }
        }
        // Example: searching 5 in {1, 3, 7} moves lo to 2 and hi to 1, then returns ~2 = -3.
        return ~lo;
    }

    public static final int binarySearchLong(@NotNull long[] array, int _size, long value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int lo = 0;
        int hi = _size - 1;
        while (lo <= hi) {
            int midVal = (lo + hi) >>> 1;
            if (array[midVal] < value) {
                lo = midVal + 1;
            } else if (array[midVal] <= value) {
                return midVal;
            } else {
                hi = midVal - 1;
            }
        }
        return ~lo;
    }

    // Smallest (2^n - 12) with 4 <= n < 32 that holds capacity, else capacity itself.
    public static final int roundUpCapacity(int capacity) {
        // Example: capacity 3 gives 4 (16 - 12) and capacity 10 gives 20 (32 - 12). Any capacity
        // above 2^31 - 12 leaves the loop at shift 32 and comes back unchanged.
        int i = 4;
        while (true) {
            int shift = i;
            if (shift < 32) {
                int roundUp = (1 << shift) - 12;
                if (capacity <= roundUp) {
                    return roundUp;
                }
                i = shift + 1;
            } else {
                return capacity;
            }
        }
    }

    public static final int roundUpFloatCapacity(int capacity) {
        // Scales to bytes at 4 per float, rounds, then divides back: 3 floats become 12, then 20,
        // then 5.
        return roundUpCapacity(capacity * 4) / 4;
    }

    public static final int roundUpLongCapacity(int capacity) {
        // Same scheme at 8 bytes per long: 2 longs become 16, then 20, then 2.
        return roundUpCapacity(capacity * 8) / 8;
    }

    public static final boolean equalsNullable(@Nullable Object a, @Nullable Object b) {
        // True when both are null or when a.equals(b).
        return Intrinsics.areEqual(a, b);
    }
}
