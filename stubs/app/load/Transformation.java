// Stand-in for Glide's resource transformation (com.bumptech.glide.load.Transformation).
package app.load;

public interface Transformation extends Key {
}
