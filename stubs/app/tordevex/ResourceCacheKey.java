// Stand-in for Glide's ResourceCacheKey (com.bumptech.glide.load.engine.ResourceCacheKey).
package app.tordevex;

import app.load.Key;
import app.load.Transformation;
import java.util.Objects;

/**
 * Has no updateDiskCacheKey, unlike Glide's key, and its equals and hashCode accept null fields,
 * where Glide's dereference the source key, signature, resource class and options.
 */
public class ResourceCacheKey implements Key {
    private final Key sourceKey;
    private final Key signature;
    private final int width;
    private final int height;
    private final Transformation transformation;
    private final Class decodedResourceClass;
    private final Object options;

    // arrayPool lends Glide its digest buffers; keys here are compared directly, so it is not kept.
    public ResourceCacheKey(Object arrayPool, Key sourceKey, Key signature, int width, int height,
            Transformation transformation, Class decodedResourceClass, Object options) {
        this.sourceKey = sourceKey;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformation = transformation;
        this.decodedResourceClass = decodedResourceClass;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResourceCacheKey)) {
            return false;
        }
        ResourceCacheKey other = (ResourceCacheKey) o;
        return width == other.width && height == other.height && decodedResourceClass == other.decodedResourceClass
                && Objects.equals(sourceKey, other.sourceKey) && Objects.equals(signature, other.signature)
                && Objects.equals(transformation, other.transformation) && Objects.equals(options, other.options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sourceKey, signature, width, height, transformation, decodedResourceClass, options);
    }
}
