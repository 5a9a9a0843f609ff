// Stand-in for a one-argument function object (R8-renamed invoke) a Play-services task result is forwarded to.
package V0;

public interface a_2 {
    void a(Object result);
}
