// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener (R8 name; f = onImageAvailable).
package P;

public interface m0_2 {
    void f(n0_2 reader);
}
