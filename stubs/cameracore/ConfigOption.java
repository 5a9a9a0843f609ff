// Stand-in for CameraX's Config.Option (androidx.camera.core.impl.Config.Option).
package cameracore;

public class ConfigOption {
}
