// Stand-in for Media3's SntpClient: the elapsed-realtime offset of the synced clock, under its lock.
package timing;

public final class TimeSource {
    public static final Object lock = new Object();
    public static boolean initialized;
    public static long timeMs;
}
