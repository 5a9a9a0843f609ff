/*
 * Tries to serve an image load from transformed resources already in Glide's disk cache.
 * Successive startNext calls move a cursor over pairs of source key and resource class, build a
 * ResourceCacheKey for each pair and look it up on disk. On a hit, it fetches the model loaders
 * for the cached File and starts the first one whose fetcher's data class has a load path. The
 * fetcher reports back through onDataReady or onLoadFailed, which forward to the callback along
 * with the cache key. The cursor fields persist between calls, so each call resumes where the
 * previous one stopped.
 */
package app.tordevex;

import android.util.LruCache;
import app.key.MultiClassKey;
import app.load.Key;
import app.load.Transformation;
import app.model.LoadData;
import app.model.ModelLoader;
import app.model.ModelLoaderRegistry;
import app.registry.ModelToResourceClassCache;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ResourceCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback {
    public final FetcherCallback callback;
    public final DecodeHelper helper;
    public int loaderIndex;
    public List modelLoaders;
    public volatile LoadData loadData;
    public int resolutionIndex;
    public Key sourceKey;
    public int sourceIndex;
    public File cacheFile;
    public ResourceCacheKey cacheKey;

    public ResourceCacheGenerator(DecodeHelper decodeHelper, FetcherCallback callback) {
        this.resolutionIndex = -1;
        this.helper = decodeHelper;
        this.callback = callback;
    }

    @Override
    public final boolean startNext() {
        boolean started = false;
        ArrayList cacheKeys = this.helper.getCacheKeys();
        // Without source keys there is nothing to look up on disk.
        if (cacheKeys.isEmpty()) {
            return false;
        } else {
            DecodeHelper decodeHelper1 = this.helper;
            List resourceClasses;
            Class modelClass = decodeHelper1.model.getClass();
            Class resourceClass = decodeHelper1.resourceClass;
            Class transcodeClass = decodeHelper1.transcodeClass;
            Registry registry = decodeHelper1.glideContext.getRegistry();
            ModelToResourceClassCache modelToResourceCache = registry.modelToResourceClassCache;
            // The reusable lookup key is taken with getAndSet(null), so two threads never mutate
            // the same key object. If another thread holds it, a new key is built, and the key is
            // put back after the cache read.
            MultiClassKey lookupKey = (MultiClassKey)((AtomicReference)modelToResourceCache.reusableKey).getAndSet(null);
            if (lookupKey == null) {
                lookupKey = new MultiClassKey(modelClass, resourceClass, transcodeClass);
            } else {
                lookupKey.modelClass = modelClass;
                lookupKey.resourceClass = resourceClass;
                lookupKey.transcodeClass = transcodeClass;
            }

            List cachedResult = null;
            synchronized ((LruCache) modelToResourceCache.cache) {
                cachedResult = (List)((LruCache)modelToResourceCache.cache).get(lookupKey);
            }

            ((AtomicReference)modelToResourceCache.reusableKey).set(lookupKey);
            // On a miss the list is built as follows: for each data class the model's loaders can
            // produce, it adds each resource class the decoders can reach that also has a
            // transcoder to transcodeClass. Duplicates are skipped, so a resource class reachable
            // from two data classes appears once.
            if (cachedResult == null) {
                cachedResult = new ArrayList();

                java.util.Iterator modelLoaderClassIt;
                ModelLoaderRegistry modelLoaderRegistry = registry.modelLoaderRegistry;
                synchronized (modelLoaderRegistry) {
                    modelLoaderClassIt = modelLoaderRegistry.multiModelLoaderFactory.getDataClasses(modelClass).iterator();
                }

                while (modelLoaderClassIt.hasNext()) {
                    Class modelLoaderClass = (Class) modelLoaderClassIt.next();
                    java.util.Iterator resourceClassIt = registry.decoderRegistry.getResourceClasses(modelLoaderClass, resourceClass).iterator();

                    while (resourceClassIt.hasNext()) {
                        Class resourceCls = (Class) resourceClassIt.next();
                        if (!registry.transcoderRegistry.get(resourceCls, transcodeClass).isEmpty() && !cachedResult.contains(resourceCls)) {
                            cachedResult.add(resourceCls);
                        }
                    }
                }

                ModelToResourceClassCache resultCache = registry.modelToResourceClassCache;
                // The list is cached as a read-only view under a fresh key, because the lookup key
                // was handed back for reuse and may be changed by another caller.
                List unmodifiableResult = Collections.unmodifiableList(cachedResult);
                synchronized ((LruCache) resultCache.cache) {
                    ((LruCache) resultCache.cache).put(new MultiClassKey(modelClass, resourceClass, transcodeClass), unmodifiableResult);
                }
                resourceClasses = cachedResult;
            } else {
                resourceClasses = cachedResult;
            }

            if (!resourceClasses.isEmpty()) {
                while (true) {
                    // When there is no current loader list or it is used up, the cursor advances.
                    // resolutionIndex starts at -1, so the first call lands on 0. With 2 source
                    // keys and 3 classes, the pairs go (0,0), (0,1), (0,2), (1,0) and so on, and
                    // after (1,2) the method returns false.
                    if (this.modelLoaders == null || this.loaderIndex >= this.modelLoaders.size()) {
                        ++this.resolutionIndex;
                        if (this.resolutionIndex >= resourceClasses.size()) {
                            ++this.sourceIndex;
                            if (this.sourceIndex >= cacheKeys.size()) {
                                return false;
                            }

                            this.resolutionIndex = 0;
                        }

                        Key workingKey1 = (Key)cacheKeys.get(this.sourceIndex);
                        Class cls2 = (Class)resourceClasses.get(this.resolutionIndex);
                        Transformation transformation = this.helper.getTransformation(cls2);
                        DecodeHelper decodeHelper = this.helper;
                        // The key includes the source key, signature, size, transformation,
                        // resource class and options, so a cached file only matches an identical
                        // transform at the same size.
                        this.cacheKey = new ResourceCacheKey(decodeHelper.glideContext.arrayPool, workingKey1, decodeHelper.signature, decodeHelper.width, decodeHelper.height, transformation, cls2, decodeHelper.options);
                        this.cacheFile = decodeHelper.diskCacheProvider.getDiskCache().get(this.cacheKey);
                        File cacheFile = this.cacheFile;
                        // On a disk miss the old loader list stays exhausted or null, so the next
                        // pass advances to the following pair.
                        if (cacheFile != null) {
                            this.sourceKey = workingKey1;
                            this.modelLoaders = this.helper.glideContext.getRegistry().getModelLoaders(cacheFile);
                            this.loaderIndex = 0;
                        }
                    } else {
                        // loaderIndex is incremented even when a loader yields nothing, so a later
                        // call resumes after it. If no remaining loader starts, this call returns
                        // false without trying more cache entries.
                        this.loadData = null;

                        while (!started && this.loaderIndex < this.modelLoaders.size()) {
                            ModelLoader currentModelLoader = (ModelLoader) this.modelLoaders.get(this.loaderIndex++);
                            this.loadData = currentModelLoader.buildLoadData(this.cacheFile, this.helper.width, this.helper.height, this.helper.options);
                            if (this.loadData != null && this.helper.getLoadPath(this.loadData.fetcher.getDataClass()) != null) {
                                this.loadData.fetcher.loadData(this.helper.priority, this);
                                started = true;
                            }
                        }

                        return started;
                    }
                }
            } else if (!File.class.equals(this.helper.transcodeClass)) {
                throw new IllegalStateException("Failed to find any load path from " + this.helper.model.getClass() + " to " + this.helper.transcodeClass);
            } else {
                return false;
            }
        }
    }

    @Override
    public final void cancel() {
        // The volatile field is read once, so the null check and the cancel act on the same value.
        LoadData loadData = this.loadData;
        if (loadData != null) {
            loadData.fetcher.cancel();
        }

    }

    @Override
    public final void onLoadFailed(Exception exception) {
        // A failure is reported under the resource cache key, whereas success also passes the
        // source key that produced the hit.
        this.callback.onDataFetcherFailed(this.cacheKey, exception, loadData.fetcher, 4);
    }

    @Override
    public final void onDataReady(Object data) {
        this.callback.onDataFetcherReady(this.sourceKey, data, this.loadData.fetcher, 4, this.cacheKey);
    }
}
