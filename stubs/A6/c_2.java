// Stand-in for androidx.core's ContentInfoCompat.BuilderCompat31Impl (R8 name A6.c_2): the framework builder.
package A6;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public class c_2 implements H0.c_2 {
    private final ContentInfo.Builder builder;

    public c_2(ClipData clip, int source) {
        builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void j(Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        builder.setExtras(extras);
    }

    /**
     * Returns the bare framework ContentInfo, where androidx's builder wraps it in a
     * ContentInfoCompat.
     */
    @Override
    public ContentInfo build() {
        return builder.build();
    }
}
