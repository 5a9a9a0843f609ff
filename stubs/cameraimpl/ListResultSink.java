// Stand-in for CameraX's camera-presence observer wrapper (AbstractCameraPresenceSource.ObserverWrapper).
package cameraimpl;

import java.util.List;

public class ListResultSink {
    public final Callback callback;

    public ListResultSink(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onResult(List results);

        void onError(Throwable error);
    }
}
