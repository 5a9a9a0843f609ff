// Stand-in for CameraX's Recorder (androidx.camera.video.Recorder): the fields its video set-up reads and writes.
package recorder;

import codec.CodecInfo;
import encoder.Encoder;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class VideoRecorder {

    public final EncoderFactory encoderFactory;
    public final Executor serialExecutor;
    public final Executor executor;
    public final AtomicReference<RecorderProfile> mediaSpec = new AtomicReference<>();
    public EncoderSession encoderSession;
    public i0.a_2 encoderProfiles;
    public boolean quirkEnabled;
    public boolean persistentRecording;
    public CodecInfo encoderInfo;
    public Encoder videoEncoder;

    public VideoRecorder(EncoderFactory encoderFactory, Executor serialExecutor, Executor executor) {
        this.encoderFactory = encoderFactory;
        this.serialExecutor = serialExecutor;
        this.executor = executor;
        this.encoderSession = new EncoderSession(encoderFactory, serialExecutor, executor);
    }

    public boolean shouldReconfigure() {
        return persistentRecording;
    }

    public static Object toProfile(Object observable) {
        return ((AtomicReference<?>) observable).get();
    }
}
