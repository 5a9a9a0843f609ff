// Stand-in for CameraX's CameraCaptureCallback used as VideoCapture's surface-update notifier.
package g0;

public class SurfaceEntry {
}
