// Stand-in for the location library's provider state: providers enabled, permission and accuracy.
package com.dorbefen.locationmanager.event;

public class LocationProviderChangeEvent {
    private final boolean gps;
    private final boolean network;
    private final int status;
    private final int accuracyAuthorization;

    public LocationProviderChangeEvent(boolean gps, boolean network, int status, int accuracyAuthorization) {
        this.gps = gps;
        this.network = network;
        this.status = status;
        this.accuracyAuthorization = accuracyAuthorization;
    }

    public boolean isEnabled() {
        return gps || network;
    }

    public boolean isGPSEnabled() {
        return gps;
    }

    public boolean isNetworkEnabled() {
        return network;
    }

    public int getStatus() {
        return status;
    }

    public int getAccuracyAuthorization() {
        return accuracyAuthorization;
    }
}
