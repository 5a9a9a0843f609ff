/*
 * Adapts one pending location request to LocationListener: onLocationChanged forwards every fix to
 * LocationResultHandler, and onProviderDisabled ends the request through the finder, keyed by
 * requestId like the timeout.
 */
package app.channel;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * The single-update listener below API 30, where the status and provider callbacks are abstract.
 * A fix goes to the result handler; a provider switched off while its request waits ends that
 * request with null, as Android's own call does from API 30.
 */
public final class LocationUpdateListener implements LocationListener {
    public final LocationResultHandler handler;
    public final int requestId;
    public final ParkingLocationFinder owner;

    public LocationUpdateListener(LocationResultHandler handler, int requestId, ParkingLocationFinder owner) {
        this.handler = handler;
        this.requestId = requestId;
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        // No generation check happens here; any staleness check is left to the handler.
        handler.invoke(location);
    }

    /**
     * Left empty: status changes and a provider coming back do not affect a waiting request.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    /** A provider switched off while waiting ends the request with null. */
    @Override
    public void onProviderDisabled(String provider) {
        // Compared with generation so a disabled provider cannot end a newer request with null.
        if (owner.generation == requestId) {
            owner.finishRequest(null);
        }
    }
}
