/*
 * Drives ResourceCacheGenerator over a real Registry and a DiskCache that counts its lookups,
 * checking which cache keys it probes, in what order, and what it reports to the shared
 * FetcherCallback. JUnit makes a new instance for each test, so probes, cb and the registry filled
 * by the initializer start fresh every time.
 */
package app.tordevex;

import static org.junit.Assert.*;

import app.load.Key;
import app.model.LoadData;
import com.bumptech.glide.GlideContext;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.data.DataFetcher;
import engine.DiskCache;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheGeneratorTest {
    /**
     * Fetcher that reports itself as the loaded data, so assertSame on cb.currentData tells which
     * loader ran; cancels counts cancel calls.
     */
    static class F implements DataFetcher {
        final Class dataClass;
        int cancels;
        F(Class dataClass) { this.dataClass = dataClass; }
        public Class getDataClass() { return dataClass; }
        public void loadData(Object priority, DataCallback cb) { cb.onDataReady(this); }
        public void cancel() { cancels++; }
    }

    final Registry reg = new Registry();
    final Key k1 = new Key() {}, k2 = new Key() {};
    int probes;
    final DiskCache cache = new DiskCache() {
        @Override public File get(Key key) { probes++; return super.get(key); }
    };
    final FetcherCallback cb = new FetcherCallback(null, null);

    // Model "m": keys k1, k2; Integer, Long, Double decode from InputStream, transcode to String.
    {
        for (Key k : new Key[] {k1, k2}) load(String.class, new LoadData(k, null));
        for (Class c : new Class[] {Integer.class, Long.class, Double.class}) reg.decoderRegistry.append(InputStream.class, c);
        reg.transcoderRegistry.append(Number.class, String.class);
    }

    void load(Class model, LoadData data) {
        // Each call appends a factory whose loader ignores model, size and options and returns
        // data as given, null included.
        reg.modelLoaderRegistry.multiModelLoaderFactory.append(model, InputStream.class, r -> (m, w, h, o) -> data);
    }

    ResourceCacheGenerator gen(Class resourceClass, Class transcodeClass) {
        return new ResourceCacheGenerator(new DecodeHelper(new GlideContext(reg, null), "m", resourceClass, transcodeClass, 8, 8, () -> cache), cb);
    }

    @Test
    public void startNextMissProbesSixPairsAndCachesResourceClasses() {
        // Two keys times Integer, Long and Double give six misses. After Short is added, a fresh
        // generator still probes six pairs, not eight, so the total is 12.
        assertFalse(gen(Number.class, String.class).startNext());
        reg.decoderRegistry.append(InputStream.class, Short.class);
        assertFalse(gen(Number.class, String.class).startNext());
        assertEquals(12, probes);
    }

    @Test
    public void startNextHitStartsLoadersInOrderThenCancelAndCallbacks() {
        // Probes run key-major: k1 with all three classes, then k2 with Integer and Long, so this
        // hit is lookup number five.
        ResourceCacheKey hit = new ResourceCacheKey(null, k2, null, 8, 8, null, Long.class, null);
        cache.put(hit, new File("cached"));
        F a = new F(InputStream.class), b = new F(InputStream.class);
        // The null LoadData and the String-typed fetcher yield nothing, so a is the first loader
        // started and b the next.
        for (F f : new F[] {null, new F(String.class), a, b}) load(File.class, f == null ? null : new LoadData(null, f));
        ResourceCacheGenerator g = gen(Number.class, String.class);
        // Cancelling before any loader has started must not stop startNext.
        g.cancel();
        assertTrue(g.startNext());
        assertEquals(5, probes);
        assertSame(a, cb.currentData);
        assertSame(k2, cb.currentSourceKey);
        assertEquals(hit, cb.currentAttemptingKey);
        assertEquals(4, cb.currentDataSource);
        assertTrue(g.startNext());
        assertSame(b, cb.currentData);
        g.cancel();
        assertEquals(1, b.cancels);
        g.onLoadFailed(new IOException());
        assertEquals(1, cb.throwables.size());
        // With a and b spent, the search moves on to k2 with Double, which misses, so there are
        // six lookups and the result is false.
        assertFalse(g.startNext());
        assertEquals(6, probes);
    }

    @Test
    public void startNextWithoutResourceClassThrowsUnlessTranscodingToFile() {
        // Character has no decoder, so no pair exists: transcoding to File gives false, and
        // transcoding to String throws an IllegalStateException.
        assertFalse(gen(Character.class, File.class).startNext());
        assertEquals("Failed to find any load path from class java.lang.String to class java.lang.String",
                assertThrows(IllegalStateException.class, () -> gen(Character.class, String.class).startNext()).getMessage());
    }
}
