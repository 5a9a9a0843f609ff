// Stand-in for CameraX's ImageReaderProxy (R8 name).
package P;

public interface n0_2 {
    Object acquireLatestImage();
}
