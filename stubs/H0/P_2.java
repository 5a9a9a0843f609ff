// Stand-in for androidx.core's ViewCompat.performReceiveContent (R8 name H0.P_2.g).
package H0;

import android.view.ContentInfo;
import android.view.View;

public final class P_2 {
    private P_2() {}

    /** The part of the payload the view did not consume, or null. */
    public static ContentInfo g(View view, ContentInfo payload) {
        // Unlike ViewCompat, has no fallback below API 31.
        return view.performReceiveContent(payload);
    }
}
