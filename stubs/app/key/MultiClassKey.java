// Stand-in for Glide's three-class lookup key (com.bumptech.glide.util.MultiClassKey).
package app.key;

import java.util.Objects;

public class MultiClassKey {
    public Class modelClass;
    public Class resourceClass;
    public Class transcodeClass;

    public MultiClassKey(Class modelClass, Class resourceClass, Class transcodeClass) {
        this.modelClass = modelClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MultiClassKey && modelClass == ((MultiClassKey) o).modelClass
                && resourceClass == ((MultiClassKey) o).resourceClass && transcodeClass == ((MultiClassKey) o).transcodeClass;
    }

    /**
     * Null classes hash without error here, while Glide's key dereferences the model and resource
     * classes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(modelClass, resourceClass, transcodeClass);
    }
}
