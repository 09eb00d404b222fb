/*
 * A Map built on SimpleArrayMap that adds the java.util.Map views and bulk key operations. The
 * entry, key and values views are each created on first request and cached in a field, so later
 * calls return the same view object bound to this map. The bulk helpers containsAllKeys,
 * removeAllKeys and retainAllKeys work through the inherited key lookup and removal, and KeySet
 * delegates its bulk methods to them.
 */
package collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap extends SimpleArrayMap implements Map {
    public EntrySet entrySet;
    public KeySet keySetView;
    public ValuesCollection valuesView;

    public ArrayMap() {
        super(0);
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }

    @Override
    public final Set entrySet() {
        EntrySet entries = this.entrySet;
        if (entries == null) {
            EntrySet newEntries = new EntrySet(this);
            this.entrySet = newEntries;
            return newEntries;
        }
        return entries;
    }

    /**
     * Stops at the first key that is absent; an empty collection yields true.
     */
    public final boolean containsAllKeys(Collection collection) {
        for (Object key : collection) {
            if (!super.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Set keySet() {
        KeySet keyView = this.keySetView;
        if (keyView == null) {
            KeySet keyView2 = new KeySet(this);
            this.keySetView = keyView2;
            return keyView2;
        }
        return keyView;
    }

    public final boolean removeAllKeys(Collection collection) {
        // The result compares the size before and after, so removing only keys that are not
        // present reports false.
        int i = this.size;
        for (Object key : collection) {
            super.remove(key);
        }
        return i != this.size;
    }

    public final boolean retainAllKeys(Collection collection) {
        int i = this.size;
        // Walks from the last index down to 0, checking each stored key against the collection
        // once.
        for (int i2 = i - 1; i2 >= 0; i2--) {
            if (!collection.contains(keyAt(i2))) {
                removeAt(i2);
            }
        }
        return i != this.size;
    }

    @Override
    public final void putAll(Map map) {
        int i = this.size;
        // Reserves room for the case where no keys are shared; when keys overlap, the extra
        // capacity goes unused.
        ensureCapacity(map.size() + i);
        for (Object obj : map.entrySet()) {
            put(((Map.Entry) obj).getKey(), ((Map.Entry) obj).getValue());
        }
    }

    @Override
    public final Collection values() {
        ValuesCollection valuesCollection = this.valuesView;
        if (valuesCollection == null) {
            ValuesCollection valuesCollection2 = new ValuesCollection(this);
            this.valuesView = valuesCollection2;
            return valuesCollection2;
        }
        return valuesCollection;
    }

    public ArrayMap(ArrayMap map) {
        super(0);
        // Calls the inherited putAll, not the Map overload declared above.
        super.putAll(map);
    }
}
