// Stand-in for CameraX's AudioStreamImpl: its AudioRecord (context), flags, callback and executor.
package audio;

import android.media.AudioRecord;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import recorder.FrameSink;

public final class AudioStream {

    public final AudioRecord context;
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean released = new AtomicBoolean();
    public FrameSink sink;
    public Executor callbackExecutor;
    public AudioRouteCallback routeCallback;

    public AudioStream(AudioRecord context) {
        this.context = context;
    }

    /** checkNotReleasedOrThrow(). */
    public void reset() {
        if (released.get()) {
            throw new IllegalStateException("AudioStream has been released.");
        }
    }
}
