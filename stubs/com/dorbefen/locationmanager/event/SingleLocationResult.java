// Stands in for the location library's single-location result event.
package com.dorbefen.locationmanager.event;

import androidx.work.Data;

import android.location.Location;

public final class SingleLocationResult {
    public final int action;
    public final Location location;
    public final Data inputData;

    public SingleLocationResult(int action, Location location, Data inputData) {
        this.action = action;
        this.location = location;
        this.inputData = inputData;
    }
}
