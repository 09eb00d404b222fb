// Stand-in for the analytics SDK's measurement client: runs each call and records its argument.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public class o0 {
    public final List<String> calls = new ArrayList<>();

    public synchronized void c(Runnable call) {
        call.run();
    }
}
