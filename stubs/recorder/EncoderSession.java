// Stand-in for CameraX's VideoEncoderSession (androidx.camera.video.VideoEncoderSession).
package recorder;

import camera.CaptureSurfaceRequest;
import encoder.Encoder;
import futures.AdapterFuture;
import futures.FutureCompleter;
import java.util.concurrent.Executor;

public final class EncoderSession {

    public final EncoderFactory factory;
    public final Executor executor;
    public final Executor encoderExecutor;
    // 1 NOT_INITIALIZED, 2 INITIALIZING, 3 PENDING_RELEASE, 4 READY, 5 RELEASED
    public int state = 1;
    public CaptureSurfaceRequest request;
    public AdapterFuture readyFuture;
    public AdapterFuture releasedFuture;
    public FutureCompleter readyCompleter;
    public FutureCompleter releasedCompleter;
    public Encoder encoder;

    public EncoderSession(EncoderFactory factory, Executor sequentialExecutor, Executor executor) {
        this.factory = factory;
        this.executor = sequentialExecutor;
        this.encoderExecutor = executor;
    }

    public void terminate() {
        if (encoder != null) {
            encoder.release();
        }
        state = 5;
        if (releasedCompleter != null) {
            releasedCompleter.set(null);
        }
    }
}
