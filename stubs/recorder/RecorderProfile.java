// Stand-in for CameraX's MediaSpec (its VideoSpec).
package recorder;

import g0.VideoSpec;

public final class RecorderProfile {

    public final VideoSpec videoSpec;

    public RecorderProfile(VideoSpec videoSpec) {
        this.videoSpec = videoSpec;
    }
}
