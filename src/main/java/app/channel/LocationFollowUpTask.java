/*
 * Moves a finished location payload from the finder's executor to the main thread, where it ends
 * the request only if requestId still equals the finder's generation.
 */
package app.channel;

import android.location.Location;

import java.util.LinkedHashMap;

/**
 * Kind 0: run on the finder's executor when GPS is allowed; hands the payload back to the main
 * thread, where it ends the request if the request is still current.
 */
public final class LocationFollowUpTask implements Runnable {
    public final ParkingLocationFinder owner;
    public final LinkedHashMap payload;
    public final int requestId;

    public LocationFollowUpTask(ParkingLocationFinder owner, Location location, LinkedHashMap payload, int requestId, int kind) {
        this.owner = owner;
        this.payload = payload;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        owner.handler.post(() -> {
            // Once generation differs from requestId, this payload is dropped instead of ending
            // some other request.
            if (owner.generation == requestId) {
                owner.finishRequest(payload);
            }
        });
    }
}
