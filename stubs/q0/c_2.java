// Stand-in for CameraX's QualityValidatedEncoderProfilesProvider (R8 name): only profiles with a video profile.
package q0;

import java.util.List;

public final class c_2 implements P.e0_2 {

    private final P.e0_2 base;

    public c_2(P.e0_2 base, P.C_2 cameraInfo, List<Object> quirks) {
        // cameraInfo and quirks are ignored here.
        this.base = base;
    }

    @Override
    public i0.a_2 b(int quality) {
        i0.a_2 profiles = base.b(quality);
        return profiles == null || profiles.d().isEmpty() ? null : profiles;
    }
}
