// Stand-in for Glide's MultiModelLoaderFactory (com.bumptech.glide.load.model.MultiModelLoaderFactory).
package loader;

import java.util.ArrayList;
import java.util.List;

public class LoaderRegistry {
    private final List<Object[]> entries = new ArrayList<>();

    public synchronized void append(Class modelClass, Class dataClass, LoaderFactory factory) {
        entries.add(new Object[] {modelClass, dataClass, factory});
    }

    // Loaders for modelClass, in the order their factories were appended.
    public synchronized List build(Class modelClass) {
        List loaders = new ArrayList();
        for (Object[] entry : entries) {
            if (((Class) entry[0]).isAssignableFrom(modelClass)) {
                // Unlike Glide, entries that are already being built are not skipped, so a factory
                // that asks for its own model class recurses without end.
                loaders.add(((LoaderFactory) entry[2]).build(this));
            }
        }
        return loaders;
    }

    public synchronized List getDataClasses(Class modelClass) {
        List dataClasses = new ArrayList();
        for (Object[] entry : entries) {
            if (((Class) entry[0]).isAssignableFrom(modelClass) && !dataClasses.contains(entry[1])) {
                dataClasses.add(entry[1]);
            }
        }
        return dataClasses;
    }
}
