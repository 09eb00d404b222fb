/*
 * A Set view of an ArrayMap's keys that reads and writes the map directly, so remove, clear and
 * the bulk removals change the map itself. add and addAll throw UnsupportedOperationException.
 * Lookups and bulk operations delegate to the map's key methods, and iteration uses a
 * CollectionIterator in key mode.
 */
package collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySet implements Set {
    public final ArrayMap map;

    public KeySet(ArrayMap arrayMap) {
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
        return map.containsKey(o);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return map.containsAllKeys(collection);
    }

    /**
     * Two {@link Set Sets} are considered equal if they have the same size and if all the items
     * in the opposite set are also contained in this one.
     */
    @Override
    public final boolean equals(Object obj) {
        ArrayMap map = this.map;
        boolean b;

        if (this == obj) {
            b = true;
        } else if (obj instanceof Set) {
            Set set = (Set) obj;
            try {
                // The sets are equal when they have the same size and every key of the other set
                // is present in the map.
                if (map.size != set.size() || !map.containsAllKeys(set)) {
                    b = false;
                } else {
                    b = true;
                }
            } catch (NullPointerException | ClassCastException e) {
                b = false;
            }

        } else {
            b = false;
        }
        return b;
    }

    /**
     * The hash code of a Set is the sum of all of the items' hash codes.
     */
    @Override
    public final int hashCode() {
        SimpleArrayMap map = this.map;
        // Walks indices from last to first; the order does not affect the sum, and a null key adds
        // 0.
        int size = map.size - 1;

        int hashCode = 0;
        for (int i = size; i >= 0; i--) {
            Object obj = map.keyAt(i);
            hashCode += obj == null ? 0 : obj.hashCode();
        }

        return hashCode;
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new CollectionIterator(map, 0);
    }

    @Override
    public final boolean remove(Object o) {
        SimpleArrayMap map = this.map;
        int index = map.indexOfKey(o);
        boolean removed;

        // A negative index means the key is absent, so nothing is removed and false is returned.
        if (index >= 0) {
            map.removeAt(index);
            removed = true;
        } else {
            removed = false;
        }

        return removed;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return map.removeAllKeys(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return map.retainAllKeys(collection);
    }

    @Override
    public final int size() {
        return map.size;
    }

    @Override
    public final Object[] toArray() {
        SimpleArrayMap map = this.map;
        int size = map.size;
        Object[] objArr = new Object[size];

        for (int i = 0; i < size; i++) {
            objArr[i] = map.keyAt(i);
        }

        return objArr;
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        SimpleArrayMap map = this.map;
        int size = map.size;
        Object[] array = objArr;
        // An array that is too small is replaced by a new one with the same component type and the
        // exact size, so the caller's array is left untouched in that case.
        if (objArr.length < size) {
            array = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), size);
        }

        for (int i = 0; i < size; i++) {
            array[i] = map.keyAt(i);
        }

        // When the array is longer, the slot after the last key is set to null; for example, 3
        // keys copied into a length-5 array fill indices 0 to 2 and null index 3, leaving index 4
        // as it was.
        if (array.length > size) {
            array[size] = null;
        }

        return array;
    }
}
