// Stand-in for a one-argument function object (R8-renamed invoke) a Play-services task result is forwarded to.
package R0;

public interface d_2 {
    void a(Object result);
}
