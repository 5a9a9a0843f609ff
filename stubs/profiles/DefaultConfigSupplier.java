// Stand-in for CameraX's VideoEncoderConfigDefaultResolver: an encoder config with no camera profile to go by.
package profiles;

import android.util.Range;
import android.util.Size;
import camera.DynamicRange;
import cameraimpl.RecorderSession;
import codec.CodecInfoBuilder;
import g0.VideoSpec;
import suppliers.ConfigSupplier;

public final class DefaultConfigSupplier implements ConfigSupplier {

    private final String name;
    private final Size surfaceSize;
    private final DynamicRange dynamicRange;
    private final Range<Integer> frameRateRange;

    public DefaultConfigSupplier(String name, RecorderSession timebase, VideoSpec videoSpec, Size surfaceSize,
            DynamicRange dynamicRange, Range<Integer> frameRateRange) {
        // timebase and videoSpec are ignored, so the bitrate is not clamped to the spec's range as
        // it is in CameraX.
        this.name = name;
        this.surfaceSize = surfaceSize;
        this.dynamicRange = dynamicRange;
        this.frameRateRange = frameRateRange;
    }

    @Override
    public Object get() {
        int fps = frameRateRange.getUpper();
        // 14 Mbps at 1080p and 30 fps, scaled by area and frame rate.
        long bitrate = 14_000_000L * surfaceSize.getWidth() * surfaceSize.getHeight() / (1920 * 1080) * fps / 30;
        return CodecInfoBuilder.of(name, name, surfaceSize, fps, (int) bitrate, dynamicRange);
    }
}
