// Stand-in for the analytics SDK's measurement call carrying one argument.
package com.google.android.gms.internal.measurement;

public class a0_2 implements Runnable {
    public final o0 measurement;
    public final String argument;

    public a0_2(o0 measurement, String argument) {
        this.measurement = measurement;
        this.argument = argument;
    }

    @Override
    public void run() {
        measurement.calls.add(argument);
    }
}
