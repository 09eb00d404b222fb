// Stands in for Play services' FusedLocationProviderClient interface.
package com.google.android.gms.location;

/**
 * Declares no methods, unlike Play services' interface; callers use the Impl class directly.
 */
public interface FusedLocationProviderClient {
}
