// Stand-in for CameraX's RotationProvider (R8 name): lock, orientation listener, listener map, last rotation.
package J;

import android.view.OrientationEventListener;
import java.util.HashMap;
import java.util.Map;

public class y0_2 {
    public final Object a = new Object();
    public OrientationEventListener b;
    public final Map<Object, Object> c = new HashMap<>();
    public int d;
}
