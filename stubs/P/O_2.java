// Stand-in for CameraX's CameraRepository (R8 name): lock, cameras, releasing cameras, deinit future and completer.
package P;

import com.google.common.util.concurrent.ListenableFuture;
import futures.FutureCompleter;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class O_2 {
    public final Object a = new Object();
    public final Map<String, Camera> b = new LinkedHashMap<>();
    public final Set<Camera> c = new HashSet<>();
    public ListenableFuture<?> d;
    public FutureCompleter e;

    /** CameraX's CameraInternal, as far as release goes. */
    public interface Camera {
        ListenableFuture<?> release();
    }
}
