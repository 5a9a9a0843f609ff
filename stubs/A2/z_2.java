// Stand-in for CameraX's LiveDataObservable (R8 name): the live data's current value or error.
package A2;

public class z_2 {
    public volatile Object a;
    public volatile Throwable b;
}
