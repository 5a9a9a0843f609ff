// Stand-in for CameraX's DefaultSurfaceProcessor: its GL renderer and released flag.
package range;

public class RangeController {

    public final GlRenderer encoder = new GlRenderer();
    public volatile boolean primary;
}
