/*
 * Iterates over an ArrayMap's keys (kind 0) or values (kind 1), or over a ValueArray's elements
 * (any other kind), and supports removal through the iterator. The size is captured at
 * construction and changes only through remove(), so changes made to the source by other means are
 * not seen.
 */
package collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CollectionIterator implements Iterator {
    public int index;
    public int kind;
    public Object source;
    public int size;
    public boolean canRemove;

    public CollectionIterator(int size) {
        this.size = size;
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        Object value;
        switch(kind) {
            case 0: value = ((ArrayMap)source).keyAt(index); break;
            case 1: value = ((ArrayMap)source).valueAt(index); break;
            default: value = ((ValueArray)source).elements[index];
        }

        index++;
        canRemove = true;
        return value;
    }

    @Override
    public final void remove() {
        if (!canRemove) {
            throw new IllegalStateException("Call next() before removing an element.");
        }

        // Steps back to the element last returned and shrinks size; for example, with size 3 one
        // next() leaves index at 1, and remove() then deletes index 0 and leaves index 0 and size
        // 2.
        index--;
        switch(kind) {
            case 0: ((ArrayMap)source).removeAt(index); break;
            case 1: ((ArrayMap)source).removeAt(index); break;
            default: ((ValueArray)source).removeAt(index);
        }

        size--;
        // Clearing the flag makes a second remove() without an intervening next() throw.
        canRemove = false;
    }

    public CollectionIterator(ValueArray source) {
        this(source.size);
        kind = 2;
        this.source = source;
    }

    public CollectionIterator(ArrayMap source, int kind) {
        this(source.size);
        this.kind = kind;
        this.source = source;
    }
}
