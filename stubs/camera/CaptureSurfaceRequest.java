// Stand-in for CameraX's SurfaceRequest (androidx.camera.core.SurfaceRequest): serviced once its surface is provided.
package camera;

import android.util.Range;
import android.util.Size;
import futures.FutureCompleter;

public final class CaptureSurfaceRequest {

    public final FutureCompleter completer = new FutureCompleter();
    public final Size resolution;
    public final DynamicRange dynamicRange;
    public final Range<Integer> frameRateRange;

    public CaptureSurfaceRequest(Size resolution, DynamicRange dynamicRange, Range<Integer> frameRateRange) {
        this.resolution = resolution;
        this.dynamicRange = dynamicRange;
        this.frameRateRange = frameRateRange;
    }
}
