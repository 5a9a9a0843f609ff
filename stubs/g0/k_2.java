// Stand-in for CameraX's resolved encoder-profiles holder (R8 name): provider, quality source, dynamic ranges.
package g0;

import camera.DynamicRange;
import java.util.Set;

public final class k_2 {

    public final P.e0_2 provider;
    public final int mode;
    public final Set<DynamicRange> dynamicRanges;

    public k_2(P.e0_2 provider, int mode, Set<DynamicRange> dynamicRanges) {
        this.provider = provider;
        this.mode = mode;
        this.dynamicRanges = dynamicRanges;
    }
}
