// Stand-in for CameraX's video encoder info finder (R8 name; Function<VideoEncoderConfig, VideoEncoderInfo>).
package n0;

public interface F_2 {
}
