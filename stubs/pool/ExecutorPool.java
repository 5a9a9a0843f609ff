// Stand-in for Media3's AudioTrack release statics (lock, pending release count, shared release executor).
package pool;

import java.util.concurrent.ExecutorService;

public final class ExecutorPool {
    public static final Object LOCK = new Object();
    public static int refCount;
    public static ExecutorService executor;
}
