/*
 * Checks ArrayMap's collection views and iterators, and SimpleArrayMap's indexed storage. filled()
 * builds a fresh map of a to e onto 1 to 5 for each test, so removals in one test never leak into
 * another.
 */
package collections;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class ArrayMapTest {
    private static ArrayMap filled() {
        ArrayMap map = new ArrayMap();
        for (String k : new String[] {"a", "b", "c", "d", "e"}) {
            map.put(k, k.charAt(0) - 'a' + 1);
        }
        return map;
    }

    private static void assertIse(Runnable r) {
        try {
            r.run();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void viewsWriteThrough() {
        ArrayMap map = filled();
        // Trace: dropping key a and value 3 (key c) leaves b, d and e; the iterator then removes b
        // and sets d from 4 to 40.
        map.keySet().remove("a");
        map.values().remove(3);
        Iterator it = map.entrySet().iterator();
        it.next();
        it.remove();
        assertEquals(4, ((Map.Entry) it.next()).setValue(40));
        assertEquals("{d=40, e=5}", map.toString());
        Map expected = new HashMap();
        expected.put("d", 40);
        expected.put("e", 5);
        assertEquals(expected, map);
        // Equality and hash codes must match a HashMap holding the same pairs, in both directions.
        assertEquals(expected.hashCode(), map.hashCode());
        assertEquals(map.entrySet(), expected.entrySet());
        map.values().clear();
        assertTrue(map.isEmpty());
    }

    @Test
    public void removedEntryAndRemoveBeforeNextThrow() {
        ArrayMap map = filled();
        Iterator it = map.entrySet().iterator();
        // remove before next() throws, and a removed entry stays unusable rather than reading
        // whatever moved into its slot.
        assertIse(it::remove);
        Map.Entry e = (Map.Entry) it.next();
        it.remove();
        assertIse(e::getKey);
        assertIse(e::getValue);
        assertIse(() -> e.setValue(9));
        assertIse(it::remove);
        Iterator values = map.values().iterator();
        assertIse(values::remove);
        // With a gone, the first value is 2 and the first key is b.
        assertEquals(2, values.next());
        assertEquals("b", map.keySet().iterator().next());
    }

    @Test
    public void keySetEqualsHashSet() {
        ArrayMap map = filled();
        Set keys = new HashSet(Arrays.asList("a", "b", "c", "d", "e"));
        assertEquals(map.keySet(), keys);
        assertEquals(keys, map.keySet());
        assertEquals(keys.hashCode(), map.keySet().hashCode());
        keys.remove("e");
        keys.add("z");
        // Sets of the same size with one different member must be unequal.
        assertNotEquals(map.keySet(), keys);
    }

    @Test
    public void growthRemoveShiftAndAbsentIndex() {
        // Starting at capacity 0 forces the arrays to grow while ten keys go in.
        SimpleArrayMap map = new SimpleArrayMap(0);
        for (int i = 0; i < 10; i++) {
            map.put("k" + i, i);
        }
        assertEquals(10, map.size);
        assertEquals(7, map.get("k7"));
        assertEquals(3, map.put("k3", 30));
        assertEquals(2, map.removeAt(2));
        // removeAt shifts later entries down, so k3, already replaced with 30, now sits at index
        // 2.
        assertEquals("k3", map.keyAt(2));
        assertEquals(30, map.valueAt(2));
        assertEquals(9, map.size);
        assertTrue(map.indexOfKey("k2") < 0);
        assertNull(map.get("k2"));
        assertNull(map.remove("k2"));
        ArrayMap copy = new ArrayMap();
        // The null key is stored and found at index 0, and putAll then adds the nine remaining
        // keys, ten in all.
        copy.put(null, "n");
        copy.putAll(map);
        assertEquals(0, copy.indexOfKey(null));
        assertEquals(10, copy.size());
        assertEquals(9, copy.get("k9"));
    }
}
