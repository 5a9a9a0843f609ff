// Stand-in for CameraX's ImageCaptureException (R8 name; a = the image-capture error code).
package J;

public class f0_2 extends Exception {
    public final int a;

    public f0_2(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.a = imageCaptureError;
    }
}
