// Stand-in for Glide's DataFetcherGenerator (com.bumptech.glide.load.engine.DataFetcherGenerator).
package app.tordevex;

public interface DataFetcherGenerator {
    boolean startNext();

    void cancel();
}
