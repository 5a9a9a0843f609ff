// Stand-in for CameraX camera2's DeviceQuirks (androidx.camera.camera2.compat.quirk.DeviceQuirks).
package quirks;

import java.util.ArrayList;
import java.util.List;

public final class QuirkLookup {
    /** The quirks loaded for this device; none on a plain host. */
    public static final List<Object> quirks = new ArrayList<>();

    public static Object get(Class<?> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) return quirk;
        }
        return null;
    }
}
