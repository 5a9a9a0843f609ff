// Stand-in for Glide's Engine.DecodeJobFactory (disk-cache provider and job pool).
package fetch;

import engine.FetchContext;

public class FetchRequest {
    public final FetchContext _args;
    public final FetchOptions options;

    public FetchRequest(FetchContext diskCacheProvider, FetchOptions pool) {
        this._args = diskCacheProvider;
        this.options = pool;
    }
}
