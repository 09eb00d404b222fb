// Stands in for the location library's single-location result event.
package com.dorbefen.locationmanager.event;

import Z0.j;

import android.location.Location;

public final class SingleLocationResult {
    public final int action;
    public final Location location;
    public final j inputData;

    public SingleLocationResult(int action, Location location, j inputData) {
        this.action = action;
        this.location = location;
        this.inputData = inputData;
    }
}
