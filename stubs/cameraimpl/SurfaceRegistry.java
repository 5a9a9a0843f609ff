// Stand-in for CameraX's SessionConfig.BaseBuilder (capture-config callbacks and session callbacks).
package cameraimpl;

import java.util.ArrayList;
import java.util.List;

public class SurfaceRegistry {
    public final Config config = new Config();
    public final List<Object> outputs = new ArrayList<>();

    public static class Config {
        public final List<Object> surfaces = new ArrayList<>();
    }
}
