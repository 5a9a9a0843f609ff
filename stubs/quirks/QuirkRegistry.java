// Stand-in for CameraX video's DeviceQuirks (androidx.camera.video.internal.compat.quirk.DeviceQuirks): the quirks
// that apply to this device (none are known for the host; a caller registers them in quirks).
package quirks;

import java.util.ArrayList;
import java.util.List;

public final class QuirkRegistry {

    public static final QuirkRegistry INSTANCE = new QuirkRegistry();

    public final List<Object> quirks = new ArrayList<>();

    public Object find(Class<?> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
