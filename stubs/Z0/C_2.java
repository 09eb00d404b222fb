// Stands in for Kotlin's listOf as WorkManager's code calls it.
package Z0;

import java.util.Arrays;
import java.util.List;

public final class C_2 {
    public static List t(Object... items) {
        return Arrays.asList(items);
    }
}
