// Stand-in for camera_android_camerax's Pigeon codec write callback (R8 name; u = the value being sent).
package app.bridge;

public class x_2 {
    public final Object u;

    public x_2(Object value) {
        this.u = value;
    }
}
