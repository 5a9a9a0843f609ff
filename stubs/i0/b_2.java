// Stand-in for CameraX's QualityResolutionModifiedEncoderProfilesProvider and BackupHdrProfileEncoderProfilesProvider
// (R8-merged): both change profiles only for device quirks or missing HDR encoders, unknown on the host, so they
// answer as their base provider.
package i0;

import java.util.List;

public final class b_2 implements P.e0_2 {

    private final P.e0_2 base;

    public b_2(P.e0_2 base, List<Object> quirks) {
        this.base = base;
    }

    public b_2(P.e0_2 base, n0.F_2 encoderInfoFinder) {
        this.base = base;
    }

    @Override
    public a_2 b(int quality) {
        return base.b(quality);
    }
}
