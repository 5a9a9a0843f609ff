// Stand-in for CameraX's EncoderFactory (androidx.camera.video.internal.encoder.EncoderFactory).
package recorder;

import codec.CodecInfo;
import encoder.Encoder;
import java.util.concurrent.Executor;

public interface EncoderFactory {

    Encoder create(Executor executor, CodecInfo info);
}
