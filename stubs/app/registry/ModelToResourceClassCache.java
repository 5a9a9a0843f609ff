// Stand-in for Glide's ModelToResourceClassCache (com.bumptech.glide.provider.ModelToResourceClassCache).
package app.registry;

import android.util.LruCache;
import app.key.MultiClassKey;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ModelToResourceClassCache {
    public final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();
    /**
     * Evicts entries past 100, while Glide's cache is an unbounded ArrayMap.
     */
    public final LruCache<MultiClassKey, List<Class>> cache = new LruCache<>(100);
}
