// Stand-in for CameraX's VideoMimeInfo: the mime type and the compatible video profile, if any.
package profiles;

import cameraimpl.VideoProfile;

public final class ResolvedProfile {

    public final String name;
    public final VideoProfile profile;

    public ResolvedProfile(String name, VideoProfile profile) {
        this.name = name;
        this.profile = profile;
    }
}
