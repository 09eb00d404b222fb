/*
 * Collection view over an ArrayMap's values that holds no data of its own. size, contains and
 * toArray read the map, and remove, removeAll, retainAll and clear change it. A single removal
 * goes through a values iterator. Bulk removal walks the map by index.
 */
package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

/**
 * Live view of an ArrayMap's values: removals and clear write through to the map, and adding is
 * unsupported.
 */
public final class ValuesCollection implements Collection {
    public final ArrayMap map;

    public ValuesCollection(ArrayMap arrayMap) {
        this.map = arrayMap;
    }

    @Override
    public final boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        map.clear();
    }

    @Override
    public final boolean contains(Object o) {
        return map.containsValue(o);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        for (Object o : collection) {
            if (!map.containsValue(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        // kind 1 makes the iterator return values.
        return new CollectionIterator(map, 1);
    }

    /** Removes the first entry holding an equal value. */
    @Override
    public final boolean remove(Object o) {
        // Stops at the first match, so with duplicate values only the earliest such entry is
        // removed.
        for (Iterator it = iterator(); it.hasNext(); ) {
            if (Objects.equals(o, it.next())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return removeWhere(collection, true);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return removeWhere(collection, false);
    }

    /** Removes every entry whose value is (or, with inside false, is not) in collection. */
    public final boolean removeWhere(Collection collection, boolean inside) {
        int i = map.size;
        // Walking from the last index down means a removal at i2 cannot move an entry that has not
        // been checked yet.
        for (int i2 = i - 1; i2 >= 0; i2--) {
            if (collection.contains(map.valueAt(i2)) == inside) {
                map.removeAt(i2);
            }
        }
        // A change is detected by comparing sizes: for example, 5 entries with two matches end at
        // 3 and return true.
        return i != map.size;
    }

    @Override
    public final int size() {
        return map.size;
    }

    @Override
    public final Object[] toArray() {
        // Copies only the first size slots, so the result has no trailing unused slots and shares
        // no storage with the map.
        return Arrays.copyOf(map.vals, map.size);
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        // Going through an ArrayList gives the standard toArray(T[]) handling of a too-small array
        // and of the null after the last element.
        return new ArrayList(this).toArray(objArr);
    }
}
