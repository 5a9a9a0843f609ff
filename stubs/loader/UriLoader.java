// Stand-in for Glide's local URI loader (com.bumptech.glide.load.model.UriLoader).
package loader;

import android.net.Uri;
import app.load.ObjectKey;
import app.model.LoadData;
import app.model.ModelLoader;

public class UriLoader implements ModelLoader {
    private final UriFetcherFactory factory;

    public UriLoader(UriFetcherFactory factory) {
        this.factory = factory;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Object options) {
        return new LoadData(new ObjectKey(model), factory.buildUriFetcher((Uri) model));
    }
}
