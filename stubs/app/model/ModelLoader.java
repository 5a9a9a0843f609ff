// Stand-in for Glide's model loader (com.bumptech.glide.load.model.ModelLoader).
package app.model;

public interface ModelLoader {
    LoadData buildLoadData(Object model, int width, int height, Object options);
}
