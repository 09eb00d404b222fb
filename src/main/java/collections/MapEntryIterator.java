/*
 * Iterates over an ArrayMap's entries while also acting as the Map.Entry: next() advances index
 * and returns this same object, so an entry is only valid until the following next() or remove().
 * lastIndex tracks the highest valid index and shrinks with each removal. The entry methods throw
 * IllegalStateException until next() has been called, and again after remove().
 */
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class MapEntryIterator implements Iterator, Map.Entry {
    public final ArrayMap map;
    public boolean hasCurrent;
    public int lastIndex;
    public int index;

    public MapEntryIterator(ArrayMap map) {
        this.map = map;
        // Starting at -1 means the first next() moves to index 0; with 2 entries lastIndex is 1,
        // so two next() calls reach indices 0 and 1 and then hasNext is false, while an empty map
        // gives lastIndex -1 and no elements.
        this.lastIndex = map.size - 1;
        this.index = -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!hasCurrent) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        } else if (!(obj instanceof Map.Entry)) {
            return false;
        } else {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            int i = this.index;
            SimpleArrayMap simpleArrayMap = this.map;
            boolean z = true;
            // Kotlin's areEqual is null-safe equality, so a null key or value matches only null.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(key, simpleArrayMap.keyAt(i)) || !kotlin.jvm.internal.Intrinsics.areEqual(entry.getValue(), simpleArrayMap.valueAt(this.index))) {
                z = false;
            }
            return z;
        }
    }

    @Override
    public final Object getKey() {
        if (hasCurrent) {
            return this.map.keyAt(this.index);
        } else {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
    }

    @Override
    public final Object getValue() {
        if (hasCurrent) {
            return this.map.valueAt(this.index);
        } else {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.lastIndex;
    }

    @Override
    public final int hashCode() {
        if (hasCurrent) {
            int i = this.index;
            SimpleArrayMap simpleArrayMap = this.map;
            Object key = simpleArrayMap.keyAt(i);
            Object value = simpleArrayMap.valueAt(this.index);
            // Key hash XOR value hash, with null counted as 0, matching the hash defined for
            // Map.Entry.
            return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.hasCurrent = true;
            return this;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        if (hasCurrent) {
            this.map.removeAt(this.index);
            // Stepping index back makes the following next() land on the same index again, and
            // lowering lastIndex keeps hasNext in step with the smaller map.
            this.index--;
            this.lastIndex--;
            hasCurrent = false;
            return;
        }
        throw new IllegalStateException();
    }

    @Override
    public final Object setValue(Object obj) {
        if (hasCurrent) {
            return this.map.setValueAt(this.index, obj);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
