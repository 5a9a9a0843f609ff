// Stand-in for CameraX's Camera2ImplConfig (androidx.camera.camera2.impl.Camera2ImplConfig).
package capture;

import cameracore.ImmutableOptions;

public class CaptureConfig {
    public final ImmutableOptions config;

    public CaptureConfig(ImmutableOptions config) {
        this.config = config;
    }
}
