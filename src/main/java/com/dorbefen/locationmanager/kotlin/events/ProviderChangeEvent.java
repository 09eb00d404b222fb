/*
 * Wraps an adapter LocationProviderChangeEvent for read-only access: the three booleans pass
 * straight through, while getStatus and getAccuracyAuthorization turn the stored integers into the
 * facade's enums on every call.
 */
package com.dorbefen.locationmanager.kotlin.events;

import com.dorbefen.locationmanager.event.LocationProviderChangeEvent;
import com.dorbefen.locationmanager.kotlin.AccuracyAuthorization;
import com.dorbefen.locationmanager.kotlin.PermissionStatus;

/**
 * The adapter's provider state with its integer codes mapped to the facade's enums.
 */
public final class ProviderChangeEvent {
    /**
     * Held by reference, so each getter reflects the adapter object's current values rather than a
     * snapshot.
     */
    private final LocationProviderChangeEvent event;

    public ProviderChangeEvent(LocationProviderChangeEvent event) {
        this.event = event;
    }

    public final boolean getEnabled() {
        return event.isEnabled();
    }

    public final boolean getGps() {
        return event.isGPSEnabled();
    }

    public final boolean getNetwork() {
        return event.isNetworkEnabled();
    }

    /**
     * Goes through fromValue, so a code of 2 becomes DENIED and an unrecognised code comes back as
     * NOT_DETERMINED, never null.
     */
    public final PermissionStatus getStatus() {
        return PermissionStatus.Companion.fromValue(event.getStatus());
    }

    public final AccuracyAuthorization getAccuracyAuthorization() {
        return AccuracyAuthorization.Companion.fromValue(event.getAccuracyAuthorization());
    }
}
