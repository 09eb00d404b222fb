/*
 * List of values built over the given array itself, not a copy, so removals write into the array a
 * caller passed in.
 */
package collections;

/**
 * Elements elements[0..size) in order; CollectionIterator kind 2 walks them and removes through
 * removeAt.
 */
public final class ValueArray {
    public Object[] elements;
    public int size;

    public ValueArray(Object... elements) {
        this.elements = elements;
        this.size = elements.length;
    }

    /** Removes the element at i and returns it; later elements move down one slot. */
    public final Object removeAt(int i) {
        Object old = elements[i];
        System.arraycopy(elements, i + 1, elements, i, size - i - 1);
        // Shrinks size, then nulls the slot freed at the end; for example, size 3 and i 0 move two
        // elements and clear index 2.
        elements[--size] = null;
        return old;
    }
}
