package app.channel;

import android.location.Location;

import java.util.function.Consumer;

/**
 * Forwards each Location or null to the handler.
 */
public final class LocationConsumer implements Consumer {
    public final LocationResultHandler handler;

    public LocationConsumer(LocationResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) {
        this.handler.invoke((Location) obj);
    }
}
