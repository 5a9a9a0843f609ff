// Stand-in for CameraX's CameraXExecutors (R8 name; a = directExecutor, d = mainThreadExecutor).
package I4;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class T6_2 {
    public static Executor a() {
        return Runnable::run;
    }

    public static Executor d() {
        // A new plain Executor on each call; CameraX shares one scheduled executor.
        return new Handler(Looper.getMainLooper())::post;
    }
}
