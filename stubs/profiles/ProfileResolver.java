// Stand-in for CameraX's VideoConfigUtil.resolveVideoMimeInfo.
package profiles;

import camera.DynamicRange;
import cameraimpl.VideoProfile;
import recorder.RecorderProfile;

public final class ProfileResolver {

    private ProfileResolver() {
    }

    public static ResolvedProfile resolve(DynamicRange range, RecorderProfile spec, i0.a_2 profiles) {
        // spec is ignored; CameraX also derives the mime type from its output format.
        VideoProfile video = profiles == null ? null : profiles.f;
        if (video != null && video.bitDepth == range.b) {
            return new ResolvedProfile(video.mime, video);
        }
        return new ResolvedProfile(range.b == 10 ? "video/hevc" : "video/avc", null);
    }
}
