/*
 * Describes a frame range by a start, an optional end and a frame counter, plus a looping flag.
 * equals and hashCode both go through the null-safe helpers over start, end and counter, so keys
 * with null parts still compare and hash. The looping flag never affects either.
 */
package app.video.frame;

import vap.FrameCounter;
import vap.VapFrame;

public final class FrameRangeKey {
    public final VapFrame from;
    public final VapFrame to;
    public final FrameCounter frame;
    public final boolean looping;

    public FrameRangeKey(VapFrame from, VapFrame to, FrameCounter frame, boolean looping) {
        this.from = from;
        this.to = to;
        this.frame = frame;
        this.looping = looping;
    }

    /**
     * Null-safe equivalent of {@code a.equals(b)}.
     */
    public static boolean equalsNullSafe(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Null-safe equivalent of {@code Objects.hashCode(o)}.
     */
    public static int hashOrZero(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    public FrameCounter getFrame() {
        return frame;
    }

    public VapFrame getFrom() {
        return from;
    }

    public VapFrame getTo() {
        return to;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FrameRangeKey)) {
            return false;
        }
        FrameRangeKey other = (FrameRangeKey) o;
        return equalsNullSafe(this.from, other.from) &&
                equalsNullSafe(this.to, other.to) &&
                equalsNullSafe(this.frame, other.frame);
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * A null end marks a range with no upper bound.
     */
    public boolean isOpenEnded() {
        return to == null;
    }

    /**
     * @return XOR hash of hashcode of provided keys. Nulls supported.
     */
    @Override
    public int hashCode() {
        // XOR is symmetric, so a key from A to B hashes the same as one from B to A, and when
        // start and end are equal their hashes cancel, leaving only the counter's hash.
        return hashOrZero(from) ^ hashOrZero(to) ^ hashOrZero(frame);
    }

    @Override
    public String toString() {
        return "[ " + from + " , " + to + " : " + (null == frame ? "null" : frame.getValue()) + " ]";
    }
}
