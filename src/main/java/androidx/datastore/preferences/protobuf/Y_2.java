package androidx.datastore.preferences.protobuf;

import collections.ArrayMap;
import collections.MapEntryIterator;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live entry set of an ArrayMap (built with kind 3); each entry is valid until the next call to next.
 */
public final class Y_2 extends AbstractSet {
    public final ArrayMap map;

    public Y_2(ArrayMap map, int kind) {
        this.map = map;
    }

    @Override
    public final Iterator iterator() {
        return new MapEntryIterator(map);
    }

    @Override
    public final int size() {
        return map.c;
    }
}
