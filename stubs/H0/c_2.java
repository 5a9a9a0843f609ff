// Stand-in for androidx.core's ContentInfoCompat.BuilderCompat (R8 name H0.c_2).
package H0;

import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public interface c_2 {
    /** setLinkUri */
    void j(Uri linkUri);

    void setExtras(Bundle extras);

    ContentInfo build();
}
