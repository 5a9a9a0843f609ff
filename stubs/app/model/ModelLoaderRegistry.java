// Stand-in for Glide's ModelLoaderRegistry (com.bumptech.glide.load.model.ModelLoaderRegistry).
package app.model;

import loader.LoaderRegistry;

public class ModelLoaderRegistry {
    public final LoaderRegistry multiModelLoaderFactory = new LoaderRegistry();
}
