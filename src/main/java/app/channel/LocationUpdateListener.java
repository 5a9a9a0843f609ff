package app.channel;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * The single-update listener below API 30, where the status and provider callbacks are abstract.
 * A fix goes to the result handler; the timeout ends a request that gets none.
 */
public final class LocationUpdateListener implements LocationListener {
    public final LocationResultHandler handler;

    public LocationUpdateListener(LocationResultHandler handler, int requestId, ParkingLocationFinder owner) {
        this.handler = handler;
    }

    @Override
    public void onLocationChanged(Location location) {
        handler.invoke(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
