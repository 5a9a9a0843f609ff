// Stand-in for Glide's ModelLoaderFactory (com.bumptech.glide.load.model.ModelLoaderFactory).
package loader;

import app.model.ModelLoader;

public interface LoaderFactory {
    ModelLoader build(LoaderRegistry registry);
}
