// Stand-in for androidx.core's InputContentInfoCompat impl (R8 name J0.h_2): the IME's content URI and its permission.
package J0;

import android.content.ClipDescription;
import android.net.Uri;

public interface h_2 {
    /** requestPermission */
    void n();

    /** the framework InputContentInfo */
    Object B();

    /** description */
    ClipDescription A();

    /** content URI */
    Uri l();

    /** link URI */
    Uri o();
}
