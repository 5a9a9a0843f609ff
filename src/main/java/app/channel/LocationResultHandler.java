/*
 * Checks one location fix and hands the outcome to the finder that started the request. The
 * handler keeps the request id it was created with and drops the fix once the finder's generation
 * has moved past it. A usable fix becomes an ordered map that either ends the request or, when GPS
 * is allowed, goes with the fix to a follow-up task on the finder's executor.
 */
package app.channel;

import android.content.pm.PackageManager;
import android.location.Location;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import java.time.Instant;
import java.util.LinkedHashMap;

public final class LocationResultHandler implements Function1 {
    public final int requestId;
    public final ParkingLocationFinder owner;

    public LocationResultHandler(int requestId, ParkingLocationFinder owner) {
        this.requestId = requestId;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object locationObject) {
        Location location = (Location) locationObject;
        // Results of superseded requests are ignored.
        if (requestId == owner.generation) {
            // A fix is rejected if it is null, has no positive accuracy, or is timestamped more
            // than 30000 ms from now in either direction; a fix 31000 ms old ends the request with
            // null.
            if (location == null || !location.hasAccuracy() || location.getAccuracy() <= 0.0f || Math.abs(System.currentTimeMillis() - location.getTime()) > 30000) {
                owner.finishRequest(null);
            } else {
                // For accuracyClass, anything above 2000 m is LOW_CONFIDENCE. PRECISE needs
                // fine-location permission and at most 100 m, so 150 m, or no fine permission,
                // gives APPROXIMATE.
                LinkedHashMap payload = MapsKt.linkedMapOf(new Pair[]{
                        new Pair("latitude", location.getLatitude()),
                        new Pair("longitude", location.getLongitude()),
                        new Pair("horizontalAccuracyMeters", (double) location.getAccuracy()),
                        new Pair("accuracyClass", location.getAccuracy() > 2000.0f ? "LOW_CONFIDENCE" : (owner.activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && location.getAccuracy() <= 100.0f) ? "PRECISE" : "APPROXIMATE"),
                        new Pair("capturedAt", Instant.ofEpochMilli(location.getTime()).toString())
                });

                if (owner.allowGps) {
                    owner.executor.execute(new LocationFollowUpTask(owner, location, payload, requestId, 0));
                } else {
                    owner.finishRequest(payload);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
