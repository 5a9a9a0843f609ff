// Stand-in for CameraX's QualityAddedEncoderProfilesProvider (R8 name): adds qualities only for device quirks, none
// of which are known for the host, so it answers as its base provider.
package q0;

import java.util.List;

public final class b_2 implements P.e0_2 {

    private final P.e0_2 base;

    public b_2(P.e0_2 base, List<Object> quirks, P.C_2 cameraInfo, n0.F_2 encoderInfoFinder) {
        // quirks are ignored, so every quality is passed to base.
        this.base = base;
    }

    @Override
    public i0.a_2 b(int quality) {
        return base.b(quality);
    }
}
