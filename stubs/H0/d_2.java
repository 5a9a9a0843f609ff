// Stand-in for androidx.core's ContentInfoCompat.BuilderCompatImpl (R8 name H0.d_2): clip and source set as fields.
package H0;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public class d_2 implements c_2 {
    public ClipData u_3;
    public int v;
    private Uri linkUri;
    private Bundle extras;

    @Override
    public void j(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ContentInfo build() {
        // Unlike androidx, builds a framework ContentInfo, which needs API 31.
        return new ContentInfo.Builder(u_3, v).setLinkUri(linkUri).setExtras(extras).build();
    }
}
