// Stand-in for Glide's DecodeHelper (com.bumptech.glide.load.engine.DecodeHelper).
package app.tordevex;

import app.load.Key;
import app.load.Transformation;
import app.model.LoadData;
import app.model.ModelLoader;
import com.bumptech.glide.GlideContext;
import com.bumptech.glide.Registry;
import engine.FetchContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecodeHelper {
    public final GlideContext glideContext;
    public final Object model;
    public final Class resourceClass;
    public final Class transcodeClass;
    public final int width;
    public final int height;
    public final FetchContext diskCacheProvider;
    public final Map<Class, Transformation> transformations = new HashMap<>();
    public Key signature;
    public Object options;
    public Object priority;

    public DecodeHelper(GlideContext glideContext, Object model, Class resourceClass, Class transcodeClass,
            int width, int height, FetchContext diskCacheProvider) {
        this.glideContext = glideContext;
        this.model = model;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.width = width;
        this.height = height;
        this.diskCacheProvider = diskCacheProvider;
    }

    // The source keys of the model's loaders, each once.
    public ArrayList getCacheKeys() {
        // Rebuilt on each call without alternate keys, unlike Glide, which caches the list and
        // adds each LoadData's alternate keys.
        ArrayList keys = new ArrayList();
        for (Object loader : glideContext.getRegistry().getModelLoaders(model)) {
            LoadData data = ((ModelLoader) loader).buildLoadData(model, width, height, options);
            if (data != null && !keys.contains(data.sourceKey)) {
                keys.add(data.sourceKey);
            }
        }
        return keys;
    }

    public Transformation getTransformation(Class resourceClass) {
        // A miss gives null, unlike Glide, which tries registered superclasses, then a unit
        // transformation, or throws when one is required.
        return transformations.get(resourceClass);
    }

    // The resource classes that decode dataClass and transcode to the transcode class, or null for none.
    public List getLoadPath(Class dataClass) {
        Registry registry = glideContext.getRegistry();
        List decodePaths = new ArrayList();
        for (Class decoded : registry.decoderRegistry.getResourceClasses(dataClass, resourceClass)) {
            if (!registry.transcoderRegistry.get(decoded, transcodeClass).isEmpty()) {
                decodePaths.add(decoded);
            }
        }
        return decodePaths.isEmpty() ? null : decodePaths;
    }
}
