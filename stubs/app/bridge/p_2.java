// Stand-in for camera_android_camerax's Pigeon CameraXError (R8 name): code, message, details.
package app.bridge;

public class p_2 extends RuntimeException {
    public final String t;
    public final String u;
    public final String v;

    public p_2(String code, String message, String details) {
        super(message);
        this.t = code;
        this.u = message;
        this.v = details;
    }
}
