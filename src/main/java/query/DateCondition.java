/*
 * Immutable value holding a millisecond range from minMs to maxMs plus an ignore flag. It offers
 * component accessors, masked copying, and equals, hashCode and toString over all three fields.
 */
package query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DateCondition {

    /**
     * No ordering between minMs and maxMs is enforced by the constructor.
     */
    public final long minMs;

    public final long maxMs;

    public final boolean ignore;

    public DateCondition(long minMs, long maxMs, boolean ignore) {
        this.minMs = minMs;
        this.maxMs = maxMs;
        this.ignore = ignore;
    }

    /**
     * Each mask bit keeps the existing field instead of the passed value: bit 1 keeps minMs, bit 2
     * keeps maxMs and bit 4 keeps ignore. For example, mask 6 with minMs 1000 returns a copy where
     * only minMs changes, to 1000.
     */
    public static DateCondition copy$default(DateCondition dateCondition, long minMs, long maxMs, boolean ignore, int mask, Object handler) {
        return dateCondition.copy((mask & 1) != 0 ? dateCondition.minMs : minMs, (mask & 2) != 0 ? dateCondition.maxMs : maxMs, (mask & 4) != 0 ? dateCondition.ignore : ignore);
    }

    public final long component1() {
        return this.minMs;
    }

    public final long component2() {
        return this.maxMs;
    }

    public final boolean component3() {
        return this.ignore;
    }

    @NotNull
    public final DateCondition copy(long minMs, long maxMs, boolean ignore) {
        return new DateCondition(minMs, maxMs, ignore);
    }

    public final long getMinMsValue() {
        return this.minMs;
    }

    public final long getMaxMsValue() {
        return this.maxMs;
    }

    public final boolean isIgnoreValue() {
        return this.ignore;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DateCondition)) {
            return false;
        }
        DateCondition dateCondition = (DateCondition) obj;
        if (this.minMs != dateCondition.minMs) {
            return false;
        }
        if (this.maxMs != dateCondition.maxMs) {
            return false;
        }
        return this.ignore == dateCondition.ignore;
    }

    @Override
    public int hashCode() {
        // Combines all three fields with factor 31, matching equals, so equal conditions hash
        // equally.
        return (((Long.hashCode(this.minMs) * 31) + Long.hashCode(this.maxMs)) * 31) + Boolean.hashCode(this.ignore);
    }

    @Override
    @NotNull
    public String toString() {
        // The label reads DateCond rather than the class name.
        return "DateCond(minMs=" + this.minMs + ", maxMs=" + this.maxMs + ", ignore=" + this.ignore + ")";
    }
}
