// Stand-in for Glide's cache key (com.bumptech.glide.load.Key).
package app.load;

public interface Key {
}
