// Stand-in for CameraX's ImageCapture.ScreenFlashListener (R8 name; d = onCompleted).
package J;

public interface d0_2 {
    void d();
}
