// Stand-in for Media3's TrackGroup (a = number of tracks).
package o1;

public class Q_2 {
    public final int a;

    public Q_2(int length) {
        this.a = length;
    }
}
