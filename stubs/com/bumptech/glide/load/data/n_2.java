// Stand-in for Glide's local-URI fetcher (com.bumptech.glide.load.data.StreamLocalUriFetcher).
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

public class n_2 implements DataFetcher {
    private final Uri uri;
    private final ContentResolver contentResolver;

    // variant picks the merged fetcher; only the stream one (1) is built here.
    public n_2(int variant, Uri uri, ContentResolver contentResolver) {
        this.uri = uri;
        this.contentResolver = contentResolver;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void loadData(Object priority, DataCallback callback) {
        try {
            // A null stream is handed to onDataReady, whereas Glide's fetcher fails with
            // FileNotFoundException and treats contacts URIs specially.
            callback.onDataReady(contentResolver.openInputStream(uri));
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cancel() {
    }
}
