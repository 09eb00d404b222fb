/*
 * Builds its size from the map's size field and hands iteration to a new MapEntryIterator each
 * time. AbstractSet builds contains, remove and the other members on top of these two.
 */
package collections;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live entry set of an ArrayMap; each entry is valid until the next call to next.
 */
public final class EntrySet extends AbstractSet {
    public final ArrayMap map;

    public EntrySet(ArrayMap map) {
        this.map = map;
    }

    @Override
    public final Iterator iterator() {
        return new MapEntryIterator(map);
    }

    @Override
    public final int size() {
        return map.size;
    }
}
