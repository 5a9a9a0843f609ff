// Stand-in for CameraX's EncoderProfilesProxy.VideoProfileProxy.
package cameraimpl;

import android.util.Size;

public final class VideoProfile {

    public final String mime;
    private final Size resolution;
    public final int bitDepth;
    public final int bitrate;
    public final int frameRate;

    public VideoProfile(String mime, Size resolution, int bitDepth, int bitrate, int frameRate) {
        this.mime = mime;
        this.resolution = resolution;
        this.bitDepth = bitDepth;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
    }

    /** The resolution. */
    public Size a() {
        return resolution;
    }
}
