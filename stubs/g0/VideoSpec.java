// Stand-in for CameraX's VideoSpec (androidx.camera.video.VideoSpec).
package g0;

public final class VideoSpec {
}
