// Stand-in for CameraX's Threads.isMainThread (androidx.camera.core.impl.utils.Threads).
package support;

import android.os.Looper;

public final class ThreadChecker {

    private ThreadChecker() {
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
