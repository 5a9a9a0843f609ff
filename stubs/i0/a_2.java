// Stand-in for CameraX's VideoValidatedEncoderProfilesProxy (R8 name): duration, file format, audio and video
// profiles, and the default ones (f = default video profile).
package i0;

import cameraimpl.VideoProfile;
import java.util.List;

public final class a_2 {

    private final int duration;
    private final int format;
    private final List<P.h_2> audio;
    private final List<VideoProfile> video;
    public final VideoProfile f;

    public a_2(int duration, int format, List<P.h_2> audio, List<VideoProfile> video, P.h_2 defaultAudio,
            VideoProfile defaultVideo) {
        this.duration = duration;
        this.format = format;
        this.audio = audio;
        this.video = video;
        // defaultAudio is dropped; CameraX's proxy also exposes a default audio profile.
        this.f = defaultVideo;
    }

    public int a() {
        return duration;
    }

    public int b() {
        return format;
    }

    public List<P.h_2> c() {
        return audio;
    }

    public List<VideoProfile> d() {
        return video;
    }
}
