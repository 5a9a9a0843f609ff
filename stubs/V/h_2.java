// Stand-in for CameraX's ScreenFlashWrapper (R8 name): its lock, pending listener and completePendingScreenFlashListener.
package V;

import J.d0_2;

public class h_2 {
    public final Object b = new Object();
    public d0_2 d;

    public void c() {
        synchronized (b) {
            if (d != null) {
                d.d();
                d = null;
            }
        }
    }
}
