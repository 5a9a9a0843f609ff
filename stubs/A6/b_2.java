// Stand-in for androidx.core's InputContentInfoCompat (R8 name A6.b_2): wraps its impl.
package A6;

public class b_2 {
    public final Object u;

    public b_2(Object impl) {
        this.u = impl;
    }
}
