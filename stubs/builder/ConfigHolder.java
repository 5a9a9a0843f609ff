// Stand-in for CameraX's ExtendableBuilder (androidx.camera.core.ExtendableBuilder).
package builder;

import cameracore.MutableOptions;

public interface ConfigHolder {
    MutableOptions getMutableConfig();
}
