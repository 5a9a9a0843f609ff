// Stand-in for CameraX's SurfaceEdge (androidx.camera.core.processing.SurfaceEdge).
package range;

public class ChangeSource {
}
