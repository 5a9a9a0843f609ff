// Stand-in for Glide's disk cache (com.bumptech.glide.load.engine.cache.DiskCache).
package engine;

import app.load.Key;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DiskCache {
    private final Map<Key, File> files = new HashMap<>();

    public synchronized File get(Key key) {
        return files.get(key);
    }

    /**
     * Glide's put takes a Writer that writes the file.
     */
    public synchronized void put(Key key, File file) {
        files.put(key, file);
    }
}
