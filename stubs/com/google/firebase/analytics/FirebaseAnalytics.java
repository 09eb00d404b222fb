// Stand-in for the analytics SDK's entry point over its measurement client.
package com.google.firebase.analytics;

import com.google.android.gms.internal.measurement.o0;

public class FirebaseAnalytics {
    public final o0 a;

    public FirebaseAnalytics(o0 measurement) {
        a = measurement;
    }
}
