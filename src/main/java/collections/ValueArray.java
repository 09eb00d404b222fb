package collections;

/**
 * Elements b[0..c) in order; CollectionIterator kind 2 walks them and removes through a.
 */
public final class ValueArray {
    public Object[] b;
    public int c;

    public ValueArray(Object... elements) {
        this.b = elements;
        this.c = elements.length;
    }

    /** Removes the element at i and returns it; later elements move down one slot. */
    public final Object a(int i) {
        Object old = b[i];
        System.arraycopy(b, i + 1, b, i, c - i - 1);
        b[--c] = null;
        return old;
    }
}
