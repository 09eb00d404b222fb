/*
 * Map with linear lookup. keys and vals are parallel arrays: slots 0 to size-1 hold entries in
 * insertion order, and clear and removeAt null the freed slots. Every lookup runs through
 * indexOfKey, which compares with Objects.equals, so null works as a key and each operation takes
 * time proportional to size. put either overwrites in place or appends, growing both arrays
 * together. The fields are public, so code writing them must keep both arrays the same length and
 * size within it.
 */
package collections;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * Map kept in two parallel arrays in insertion order; size is the number of entries in use.
 */
public class SimpleArrayMap {
    public Object[] keys;
    public Object[] vals;
    public int size;

    /**
     * Capacity 0 is allowed, and the first put then grows both arrays to 4. A negative capacity
     * throws NegativeArraySizeException.
     */
    public SimpleArrayMap(int capacity) {
        keys = new Object[capacity];
        vals = new Object[capacity];
    }

    /** Grows both arrays so that at least capacity entries fit. */
    public final void ensureCapacity(int capacity) {
        if (keys.length < capacity) {
            keys = Arrays.copyOf(keys, capacity);
            vals = Arrays.copyOf(vals, capacity);
        }
    }

    /** Index of key, or -1 when it is absent. */
    public final int indexOfKey(Object key) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(key, keys[i])) {
                return i;
            }
        }
        return -1;
    }

    public final Object keyAt(int i) {
        return keys[i];
    }

    public final Object valueAt(int i) {
        return vals[i];
    }

    public final Object setValueAt(int i, Object value) {
        Object old = vals[i];
        vals[i] = value;
        return old;
    }

    /** Removes the entry at i and returns its value; later entries move down one slot. */
    public final Object removeAt(int i) {
        Object old = vals[i];
        // Number of entries after i; for example, size 5 and i 1 move the three entries at indexes
        // 2 to 4 down to 1 to 3.
        int moved = size - i - 1;
        System.arraycopy(keys, i + 1, keys, i, moved);
        System.arraycopy(vals, i + 1, vals, i, moved);
        size--;
        // Nulling the freed last slot drops the map's reference to the key and value that were
        // moved out of it.
        keys[size] = null;
        vals[size] = null;
        return old;
    }

    public final void putAll(SimpleArrayMap map) {
        // Grows once for the case where no key is shared. Keys already present are overwritten, so
        // some of that room may stay unused.
        ensureCapacity(size + map.size);
        for (int i = 0; i < map.size; i++) {
            put(map.keyAt(i), map.valueAt(i));
        }
    }

    public Object put(Object key, Object value) {
        int i = indexOfKey(key);
        if (i >= 0) {
            return setValueAt(i, value);
        }
        if (size == keys.length) {
            // Growth doubles from a floor of 4: a full array of 0 to 3 slots grows to 4, then 4 to
            // 8, then 8 to 16.
            ensureCapacity(size < 4 ? 4 : size * 2);
        }
        keys[size] = key;
        vals[size++] = value;
        return null;
    }

    public Object get(Object key) {
        int i = indexOfKey(key);
        // A missing key and a key mapped to null both give null; containsKey tells them apart.
        return i >= 0 ? vals[i] : null;
    }

    public Object remove(Object key) {
        int i = indexOfKey(key);
        return i >= 0 ? removeAt(i) : null;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(value, vals[i])) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        Arrays.fill(keys, 0, size, null);
        Arrays.fill(vals, 0, size, null);
        size = 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public int size() {
        return size;
    }

    /** Equal to any SimpleArrayMap or Map holding the same keys with equal values. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        boolean simple = obj instanceof SimpleArrayMap;
        // Maps of different size are unequal at once. With equal sizes and distinct keys here,
        // finding each key there with an equal value proves both maps hold the same entries.
        if (!simple && !(obj instanceof Map) || (simple ? ((SimpleArrayMap) obj).size : ((Map) obj).size()) != size) {
            return false;
        }
        try {
            for (int i = 0; i < size; i++) {
                Object key = keys[i];
                boolean has = simple ? ((SimpleArrayMap) obj).containsKey(key) : ((Map) obj).containsKey(key);
                if (!has || !Objects.equals(vals[i], simple ? ((SimpleArrayMap) obj).get(key) : ((Map) obj).get(key))) {
                    return false;
                }
            }
        } catch (NullPointerException | ClassCastException e) {
            // A map that cannot hold one of these keys is not equal.
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < size; i++) {
            // Sums key hash XOR value hash over the entries, the formula Map.hashCode uses, so an
            // equal java.util.Map gets the same hash.
            hash += Objects.hashCode(keys[i]) ^ Objects.hashCode(vals[i]);
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < size; i++) {
            // A map that holds itself as a key or value prints (this Map) there instead of
            // recursing without end.
            sb.append(i > 0 ? ", " : "").append(keys[i] == this ? "(this Map)" : keys[i]).append('=').append(vals[i] == this ? "(this Map)" : vals[i]);
        }
        return sb.append('}').toString();
    }
}
