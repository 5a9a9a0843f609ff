// Stand-in for CameraX's CameraX (R8 name): presence provider, lazy rotation provider, camera repository, camera executor.
package J;

import P.O_2;
import java.util.concurrent.Executor;
import kotlin.Lazy;

public class y_2 {
    public PresenceProvider n;
    public Lazy<?> o;
    public O_2 a;
    public Executor d;

    /** CameraX's CameraPresenceProvider (f = shutdown). */
    public interface PresenceProvider {
        void f();
    }
}
