// Stand-in for Glide's asset-path fetcher (com.bumptech.glide.load.data.StreamAssetPathFetcher).
package com.bumptech.glide.load.data;

import android.content.res.AssetManager;
import java.io.IOException;
import java.io.InputStream;

public class k_2 implements DataFetcher {
    private final AssetManager assetManager;
    private final String assetPath;

    // variant picks the merged fetcher; only the stream one (1) is built here.
    public k_2(AssetManager assetManager, String assetPath, int variant) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void loadData(Object priority, DataCallback callback) {
        try {
            // The opened stream is neither kept nor closed here; Glide's fetcher closes it in
            // cleanup().
            callback.onDataReady(assetManager.open(assetPath));
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cancel() {
    }
}
