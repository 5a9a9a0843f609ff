// Stand-in for a CameraX lazy supplier (R8 name): b() gives the value.
package g7;

public interface a_2<T> {

    T b();
}
