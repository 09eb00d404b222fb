// Stand-in for the fragment library's special effects operation: its fragment and pending effects.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class E0_2 {
    public final I_2 c;
    public final List<e_2> effects = new ArrayList<>();
    public boolean complete;

    public E0_2(I_2 fragment) {
        c = fragment;
    }

    /** Completes the effect; the operation completes once no effect is pending. */
    public void c(e_2 effect) {
        if (effects.remove(effect) && effects.isEmpty()) {
            complete = true;
        }
    }
}
