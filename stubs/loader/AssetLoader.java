// Stand-in for Glide's asset URI loader (com.bumptech.glide.load.model.AssetUriLoader).
package loader;

import android.content.res.AssetManager;
import app.load.ObjectKey;
import app.model.LoadData;
import app.model.ModelLoader;

public class AssetLoader implements ModelLoader {
    private static final int ASSET_PREFIX_LENGTH = "file:///android_asset/".length();
    private final AssetManager assetManager;
    private final AssetFetcherFactory factory;

    // kind picks the merged loader; 0 is the asset loader.
    public AssetLoader(int kind, AssetManager assetManager, AssetFetcherFactory factory) {
        // kind is ignored, so every instance acts as the asset loader.
        this.assetManager = assetManager;
        this.factory = factory;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Object options) {
        String assetPath = model.toString().substring(ASSET_PREFIX_LENGTH);
        return new LoadData(new ObjectKey(model), factory.buildAssetFetcher(assetManager, assetPath));
    }
}
