// Stand-in for CameraX's DualSurfaceProcessor: its dual GL renderer and released flag.
package session;

import range.GlRenderer;

public class SessionController {

    public final GlRenderer encoder = new GlRenderer();
    public volatile boolean active;
}
