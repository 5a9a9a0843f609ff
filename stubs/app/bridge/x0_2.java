// Stand-in for the camera_android_camerax object a Pigeon default constructor creates (R8 name).
package app.bridge;

public class x0_2 {
    public final c_2 api;

    public x0_2(c_2 api) {
        this.api = api;
    }
}
