// Stand-in for CameraX's MetadataImageReader (R8 name): its lock, unacquired-image count and imageIncoming.
package J;

import P.n0_2;

public abstract class p0_2 {
    public final Object t = new Object();
    public int v;

    public abstract void e(n0_2 reader);
}
