// Stand-in for CameraX's VideoEncoderConfigVideoProfileResolver: an encoder config scaled from the camera profile.
package request;

import android.util.Range;
import android.util.Size;
import camera.DynamicRange;
import cameraimpl.RecorderSession;
import cameraimpl.VideoProfile;
import codec.CodecInfoBuilder;
import g0.VideoSpec;
import suppliers.ConfigSupplier;

public final class EncoderRequest implements ConfigSupplier {

    public String name;
    public RecorderSession timebase;
    public VideoSpec videoSpec;
    public Size surfaceSize;
    public VideoProfile videoProfile;
    public DynamicRange dynamicRange;
    public Range<Integer> frameRateRange;

    @Override
    public Object get() {
        int fps = frameRateRange.getUpper();
        Size profileSize = videoProfile.a();
        // Unlike CameraX, no clamping to the video spec's bitrate range; videoSpec and timebase
        // are ignored here.
        long bitrate = (long) videoProfile.bitrate * surfaceSize.getWidth() * surfaceSize.getHeight()
                / ((long) profileSize.getWidth() * profileSize.getHeight()) * fps / videoProfile.frameRate;
        return CodecInfoBuilder.of(name, videoProfile.mime, surfaceSize, fps, (int) bitrate, dynamicRange);
    }
}
