// Stand-in for Media3's Util (constrainValue).
package r1;

public final class D_2 {
    public static long k(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
