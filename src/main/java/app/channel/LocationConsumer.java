/*
 * Adapts a Java Consumer of Location to the result handler, passing each delivered location,
 * possibly null, straight to its invoke.
 */
package app.channel;

import android.location.Location;

import java.util.function.Consumer;

public final class LocationConsumer implements Consumer<Location> {
    public final LocationResultHandler handler;

    public LocationConsumer(LocationResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Location location) {
        this.handler.invoke(location);
    }
}
