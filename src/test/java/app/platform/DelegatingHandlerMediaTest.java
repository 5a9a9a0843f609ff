/*
 * Checks that syncTime, on a DelegatingHandler wrapping a media source, copies the static
 * TimeSource offset into the source when TimeSource is initialized.
 */
package app.platform;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import media.MediaSourceController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import timing.TimeSource;

@RunWith(RobolectricTestRunner.class)
public class DelegatingHandlerMediaTest {
    @Test
    public void syncTimeAppliesTheSntpOffset() {
        MediaSourceController source = new MediaSourceController();
        DelegatingHandler callback = new DelegatingHandler(0, source);
        // TimeSource state is static, so the test sets it directly and turns initialized off again
        // below.
        TimeSource.initialized = true;
        TimeSource.timeMs = 5_000L;
        callback.syncTime();
        assertEquals(5_000L, source.syncedTimeMs);
        assertEquals(SystemClock.elapsedRealtime() + 5_000L, source.nowUnixTimeMs);
        TimeSource.initialized = false;
        // When TimeSource is not initialized, the synced time is expected to become the fixed
        // negative constant instead of keeping 5000.
        callback.syncTime();
        assertEquals(-9223372036854775807L, source.syncedTimeMs);
    }
}
