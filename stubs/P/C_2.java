// Stand-in for CameraX's CameraInfoInternal (R8 name): P() encoder-profiles provider, v() high-speed support,
// a() supported dynamic ranges.
package P;

import camera.DynamicRange;
import java.util.Set;

public interface C_2 {

    e0_2 P();

    boolean v();

    Set<DynamicRange> a();
}
