// Stand-in for an unidentified library's recording host: a frame registry, an active flag and a refresh (DispatchTask kind 0).
package app.tasks;

import java.util.HashMap;
import java.util.Map;

public abstract class RecorderHost {
    public final Registry registry = new Registry();
    public boolean active;

    public abstract void refresh();

    public static class Registry {
        public final Frames frames = new Frames();
    }

    public static class Frames {
        public final Map<Object, CaptureFrame> map = new HashMap<>();
    }
}
