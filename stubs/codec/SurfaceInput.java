// Stand-in for CameraX's EncoderImpl.SurfaceInput.
package codec;

public class SurfaceInput {
}
