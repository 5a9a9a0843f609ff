// Stand-in for Glide's DecodeJob.DiskCacheProvider.
package engine;

public interface FetchContext {
    DiskCache getDiskCache();
}
