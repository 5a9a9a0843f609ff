// Stand-in for Media3's DashMediaSource: the clock offset it applies when it reprocesses the manifest.
package media;

import android.os.SystemClock;

public class MediaSourceController {
    public long syncedTimeMs = -9223372036854775807L;
    public long nowUnixTimeMs;

    public void update(boolean scheduleRefresh) {
        // scheduleRefresh is ignored; only the clock offset is computed here.
        nowUnixTimeMs = syncedTimeMs != -9223372036854775807L
                ? SystemClock.elapsedRealtime() + syncedTimeMs : System.currentTimeMillis();
    }
}
