// Stand-in for Glide's ModelLoader.LoadData (com.bumptech.glide.load.model.ModelLoader.LoadData).
package app.model;

import app.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

public class LoadData {
    public final Key sourceKey;
    public final DataFetcher fetcher;

    /**
     * No null checks and no alternate keys, unlike Glide's LoadData, which checks both keys and
     * the fetcher.
     */
    public LoadData(Key sourceKey, DataFetcher fetcher) {
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
