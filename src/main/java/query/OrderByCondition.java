/*
 * Immutable sort key and direction that renders itself as an ORDER BY fragment, with copy support
 * and equality based on both fields.
 */
package query;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderByCondition {

    @NotNull
    public final String key;

    public final boolean asc;

    /**
     * key goes into toClause unchanged.
     */
    public OrderByCondition(@NotNull String key, boolean asc) {
        this.key = key;
        this.asc = asc;
    }

    public static OrderByCondition copy$default(OrderByCondition orderByCondition, String key, boolean asc, int mask, Object handler) {
        // Bit 1 keeps the existing key and bit 2 keeps the existing direction. For example, mask 1
        // with asc false returns the same key sorted descending.
        return orderByCondition.copy((mask & 1) != 0 ? orderByCondition.key : key, (mask & 2) != 0 ? orderByCondition.asc : asc);
    }

    @NotNull
    public final String component1() {
        return this.key;
    }

    public final boolean component2() {
        return this.asc;
    }

    @NotNull
    public final OrderByCondition copy(@NotNull String key, boolean asc) {
        return new OrderByCondition(key, asc);
    }

    @NotNull
    public final String getKeyName() {
        return this.key;
    }

    public final boolean isAscOrder() {
        return this.asc;
    }

    @NotNull
    public final String toClause() {
        // For example, key "date" with asc true gives "date asc", and with asc false gives "date
        // desc".
        return this.key + ' ' + (this.asc ? "asc" : "desc");
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderByCondition)) {
            return false;
        }
        OrderByCondition orderByCondition = (OrderByCondition) obj;
        // Intrinsics.areEqual compares the keys with equals and also tolerates null.
        if (!Intrinsics.areEqual(this.key, orderByCondition.key)) {
            return false;
        }
        return this.asc == orderByCondition.asc;
    }

    @Override
    public int hashCode() {
        // Matches equals, so the same key and direction always give the same hash.
        return (this.key.hashCode() * 31) + Boolean.hashCode(this.asc);
    }

    @Override
    @NotNull
    public String toString() {
        return "OrderByCond(key=" + this.key + ", asc=" + this.asc + ")";
    }
}
