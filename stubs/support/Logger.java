// Stand-in for CameraX's Logger (androidx.camera.core.Logger).
package support;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    /**
     * Logs always; CameraX filters by minimum level.
     */
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
