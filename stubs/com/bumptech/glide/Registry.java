// Stand-in for Glide's component registry (com.bumptech.glide.Registry).
package com.bumptech.glide;

import app.model.ModelLoaderRegistry;
import app.registry.ModelToResourceClassCache;
import app.registry.ResourceDecoderRegistry;
import app.registry.TranscoderRegistry;
import java.util.List;

public class Registry {
    public final ModelToResourceClassCache modelToResourceClassCache = new ModelToResourceClassCache();
    public final ModelLoaderRegistry modelLoaderRegistry = new ModelLoaderRegistry();
    public final ResourceDecoderRegistry decoderRegistry = new ResourceDecoderRegistry();
    public final TranscoderRegistry transcoderRegistry = new TranscoderRegistry();

    public List getModelLoaders(Object model) {
        // Unlike Glide, loaders are not filtered by handles(model), and an empty list comes back
        // instead of NoModelLoaderAvailableException.
        return modelLoaderRegistry.multiModelLoaderFactory.build(model.getClass());
    }
}
