/*
 * Exercises ArrayMap through its key, value and entry views, then ReflectionHelper on a private
 * field. Keys a to e get values 1 to 5. Removing key a and value 3 therefore leaves b, d and e,
 * before the iterator drops the first remaining entry and sets the next one to 40.
 */
package collections;

import com.dorbefen.locationmanager.util.ReflectionHelper;
import java.util.Iterator;
import java.util.Map;
import org.junit.Test;

public class ArrayMapExample {
    private static class Holder {
        private String secret = "old";
    }

    @Test
    public void run() {
        ArrayMap map = new ArrayMap();
        for (String k : new String[] {"a", "b", "c", "d", "e"}) {
            map.put(k, k.charAt(0) - 'a' + 1);
        }
        map.keySet().remove("a");
        map.values().remove(3);
        Iterator it = map.entrySet().iterator();
        it.next();
        it.remove();
        ((Map.Entry) it.next()).setValue(40);
        System.out.println("map: " + map);

        // The helper is given the field by name, so renaming secret breaks both calls.
        Holder holder = new Holder();
        System.out.println("secret: " + ReflectionHelper.getFieldValue(holder, "secret"));
        ReflectionHelper.setFieldValue(holder, "secret", "new");
        System.out.println("secret now: " + holder.secret);
    }
}
