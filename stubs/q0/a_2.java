// Stand-in for CameraX's DefaultEncoderProfilesProvider (R8 name): built H.264 profiles for the given qualities.
package q0;

import cameraimpl.VideoProfile;
import g0.f_2;
import java.util.Collections;
import java.util.List;

public final class a_2 implements P.e0_2 {

    private final List<f_2> qualities;

    public a_2(P.C_2 cameraInfo, List<f_2> qualities, n0.F_2 encoderInfoFinder) {
        // cameraInfo and encoderInfoFinder are ignored, so the profiles are not checked against
        // the camera's sizes or encoder support.
        this.qualities = qualities;
    }

    @Override
    public i0.a_2 b(int quality) {
        for (f_2 item : qualities) {
            if (item.a(1) == quality) {
                // 14 Mbps at 1080p, scaled by area; 30 fps, 8-bit.
                long bitrate = 14_000_000L * item.size.getWidth() * item.size.getHeight() / (1920 * 1080);
                VideoProfile video = new VideoProfile("video/avc", item.size, 8, (int) bitrate, 30);
                // 60 s default duration, MPEG-4 output (2), no audio profile.
                return new i0.a_2(60, 2, Collections.emptyList(), Collections.singletonList(video), null, video);
            }
        }
        return null;
    }
}
