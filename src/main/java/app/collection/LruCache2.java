package app.collection;

import bh0.l_2;
import bh0.m_2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jd0.m0_2;
import jd0.x_2;

public final class LruCache2<K, V> {
    @l_2
    public final LinkedHashMap<K, V> map;

    public LruCache2(int initialCapacity, float loadFactor) {
        // Access order: get and put move the entry to the end, so iteration runs from least to
        // most recently used. Nothing is ever evicted.
        this.map = new LinkedHashMap<>(initialCapacity, loadFactor, true);
    }

    @l_2
    public final Set<Map.Entry<K, V>> getEntries() {
        Set<Map.Entry<K, V>> entries = this.map.entrySet();
        m0_2.o(entries, "<get-entries>(...)");
        return entries;
    }

    @m_2
    public final V get(@l_2 K key) {
        m0_2.p(key, "key");
        return this.map.get(key);
    }

    @m_2
    public final V put(@l_2 K key, @l_2 V value) {
        m0_2.p(key, "key");
        m0_2.p(value, "value");
        return this.map.put(key, value);
    }

    @m_2
    public final V remove(@l_2 K key) {
        m0_2.p(key, "key");
        return this.map.remove(key);
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    // Bit 0 of i selects the default capacity, bit 1 the default load factor.
    public LruCache2(int initialCapacity, float loadFactor, int i, x_2 marker) {
        // E.g. i = 3 gives capacity 16 and load factor 0.75; marker is ignored.
        this((i & 1) != 0 ? 16 : initialCapacity, (i & 2) != 0 ? 0.75f : loadFactor);
    }

    public LruCache2() {
        this(0, 0.0f, 3, null);
    }

    /**
     * Copies in the source's iteration order, least recently used first, so relative recency is
     * kept.
     */
    public LruCache2(@l_2 LruCache2<? extends K, V> lruCache) {
        this(0, 0.0f, 3, null);
        m0_2.p(lruCache, "original");
        for (Map.Entry<? extends K, V> entry : lruCache.getEntries()) {
            put(entry.getKey(), entry.getValue());
        }
    }
}
