/*
 * Wraps a LinkedHashMap kept in access order, so iteration runs from the least to the most
 * recently used entry. get, put and remove reject null keys, and put also rejects null values. The
 * wrapper sets no size limit and evicts nothing. The mask constructor fills in defaults of 16 and
 * 0.75, and the copy constructor re-inserts each entry of another instance.
 */
package app.collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LruHashMap<K, V> {
    @NotNull
    public final LinkedHashMap<K, V> map;

    public LruHashMap(int initialCapacity, float loadFactor) {
        // Passing true selects access order, so both get and put move the touched entry to the
        // end.
        this.map = new LinkedHashMap<>(initialCapacity, loadFactor, true);
    }

    @NotNull
    public final Set<Map.Entry<K, V>> getEntries() {
        Set<Map.Entry<K, V>> entries = this.map.entrySet();
        Intrinsics.checkNotNullExpressionValue(entries, "<get-entries>(...)");
        return entries;
    }

    @Nullable
    public final V get(@NotNull K key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Because of access order, a hit here also makes the key the most recently used.
        return this.map.get(key);
    }

    @Nullable
    public final V put(@NotNull K key, @NotNull V value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        return this.map.put(key, value);
    }

    @Nullable
    public final V remove(@NotNull K key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.map.remove(key);
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    // Bit 0 of i selects the default capacity, bit 1 the default load factor.
    public LruHashMap(int initialCapacity, float loadFactor, int i, DefaultConstructorMarker marker) {
        // Example: i = 3 ignores both arguments and yields 16 and 0.75, while i = 1 keeps the
        // given load factor.
        this((i & 1) != 0 ? 16 : initialCapacity, (i & 2) != 0 ? 0.75f : loadFactor);
    }

    public LruHashMap() {
        this(0, 0.0f, 3, null);
    }

    public LruHashMap(@NotNull LruHashMap<? extends K, V> lruCache) {
        this(0, 0.0f, 3, null);
        Intrinsics.checkNotNullParameter(lruCache, "original");
        // Entries are copied in the source's order, oldest use first, so the copy starts with the
        // same recency order.
        for (Map.Entry<? extends K, V> entry : lruCache.getEntries()) {
            put(entry.getKey(), entry.getValue());
        }
    }
}
