/*
 * When run, it ends request requestId with a null location, unless generation no longer matches,
 * in which case the current request is left alone.
 */
package runnables;

import app.channel.ParkingLocationFinder;

/**
 * Kind 2: the location timeout. It ends the request with null if the request is still current.
 */
public final class DispatchRunnable implements Runnable {
    public final int requestId;
    public final ParkingLocationFinder finder;

    public DispatchRunnable(int requestId, ParkingLocationFinder finder, int kind) {
        this.requestId = requestId;
        this.finder = finder;
    }

    @Override
    public void run() {
        if (finder.generation == requestId) {
            finder.finishRequest(null);
        }
    }
}
