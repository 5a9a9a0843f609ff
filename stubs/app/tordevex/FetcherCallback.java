// Stand-in for Glide's DecodeJob (com.bumptech.glide.load.engine.DecodeJob): keeps what its generators report.
package app.tordevex;

import app.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import engine.FetchContext;
import fetch.FetchOptions;
import java.util.ArrayList;
import java.util.List;

public class FetcherCallback {
    public final FetchContext diskCacheProvider;
    public final FetchOptions pool;
    public final List<Exception> throwables = new ArrayList<>();
    public Key currentSourceKey;
    public Key currentAttemptingKey;
    public Object currentData;
    public DataFetcher currentFetcher;
    // Glide's DataSource as ordinal + 1: 4 is RESOURCE_DISK_CACHE.
    public int currentDataSource;

    public FetcherCallback(FetchContext diskCacheProvider, FetchOptions pool) {
        this.diskCacheProvider = diskCacheProvider;
        this.pool = pool;
    }

    public void onDataFetcherReady(Key sourceKey, Object data, DataFetcher fetcher, int dataSource, Key attemptingKey) {
        currentSourceKey = sourceKey;
        currentData = data;
        currentFetcher = fetcher;
        currentDataSource = dataSource;
        currentAttemptingKey = attemptingKey;
    }

    public void onDataFetcherFailed(Key attemptingKey, Exception e, DataFetcher fetcher, int dataSource) {
        // Only records the failure, unlike Glide's DecodeJob, which cleans up the fetcher, wraps
        // the error in a GlideException and tries the next generator.
        throwables.add(e);
        currentAttemptingKey = attemptingKey;
        currentFetcher = fetcher;
        currentDataSource = dataSource;
    }
}
