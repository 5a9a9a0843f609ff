// Stand-in for CameraX's video Encoder (androidx.camera.video.internal.encoder.Encoder).
package encoder;

import android.view.Surface;

public interface Encoder {

    Surface surface();

    void release();
}
