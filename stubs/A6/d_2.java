// Stand-in for camera_android_camerax's Pigeon proxy-API codec failure logging (R8 name).
package A6;

import android.util.Log;
import app.bridge.p_2;

public final class d_2 {
    public static void q(p_2 error, String api, Object value) {
        Log.w("PigeonProxyApiBaseCodec", "Failed to create new Dart proxy instance of " + api + ": " + value + ". " + error.t + ": " + error.u);
    }

    public static void t(String code, String message, String details, String api, Object value) {
        q(new p_2(code, message, details), api, value);
    }
}
