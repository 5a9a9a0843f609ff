// Stand-in for the decode-job pool (androidx.core.util.Pools.Pool) Glide's job factory hands each job.
package fetch;

public interface FetchOptions {
}
