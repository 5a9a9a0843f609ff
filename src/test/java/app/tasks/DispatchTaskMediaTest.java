/*
 * Checks DispatchTask kinds 22 to 26 against WebRTC renderers, a playback queue and an audio
 * track. Kinds 22 and 23 each remove a renderer listener and count down a shared latch. Kind 24
 * writes one frame to a file, and 25 copies loaded items into the player. Kind 26 releases an
 * AudioTrack using the shared static executor and notifies a listener through a main-looper
 * handler.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import collect.ItemProvider;
import control.CameraController;
import environment.Environment;
import items.Item;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;
import playback.AudioPlayer;
import pool.ExecutorPool;
import release.ReleaseListener;
import state.CameraState;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskMediaTest {
    @Test
    public void rendererListenersAndFrameFile() throws Exception {
        EglRenderer renderer = new EglRenderer();
        EglRenderer.FrameListener frames = new EglRenderer.FrameListener() {};
        EglRenderer.RenderListener renders = new EglRenderer.RenderListener() {};
        renderer.frameListeners.add(frames);
        renderer.renderListeners.add(renders);
        // A count of two means both removal tasks must count down once each.
        CountDownLatch latch = new CountDownLatch(2);
        new DispatchTask(renderer, latch, frames, 22).run();
        new DispatchTask(renderer, latch, renders, 23).run();
        assertEquals(0, latch.getCount());
        assertTrue(renderer.frameListeners.isEmpty() && renderer.renderListeners.isEmpty());

        File file = File.createTempFile("frames", ".y4m");
        // The planes are four Y bytes for a 2 by 2 frame and one byte each for U and V.
        VideoFrame.I420Buffer buffer = new VideoFrame.I420Buffer(new byte[] {1, 2, 3, 4}, new byte[] {5}, new byte[] {6});
        new DispatchTask(new VideoFileRenderer(file.getPath(), 2, 2), buffer, new VideoFrame(), 24).run();
        // The file is read as ISO-8859-1 so every byte maps to one char. It is expected to end
        // with a FRAME line followed by the six plane bytes in Y, U, V order.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").endsWith("FRAME\n\1\2\3\4\5\6"));
        // The reference count reaching zero shows the buffer was released after it was written.
        assertEquals(0, buffer.refCount);
    }

    @Test
    public void queueUpdate() {
        Object timeline = new Object();
        Environment player = () -> timeline;
        AudioPlayer tracker = new AudioPlayer();
        Item first = new Item();
        Item second = new Item();
        Item reading = new Item();
        ItemProvider loaded = new ItemProvider();
        loaded.items.addAll(Arrays.asList(first, second));
        // Kind 25 is expected to give the player the loaded items and make the first one current
        // and pending. It keeps the reading item as selected and takes the timeline from the
        // environment.
        new DispatchTask(new CameraController(new CameraState(tracker, player)), loaded, reading, 25).run();
        assertEquals(Arrays.asList(first, second), tracker.items);
        assertSame(first, tracker.current);
        assertSame(reading, tracker.selected);
        assertSame(first, tracker.pending);
        assertSame(timeline, tracker.timeline);
    }

    @Test
    public void audioTrackReleasedOffThread() {
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 48_000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 4_096, AudioTrack.MODE_STREAM);
        int[] notices = {0};
        ExecutorService pool = Executors.newSingleThreadExecutor();
        // ExecutorPool is static, and refCount 1 means this release is expected to drop the last
        // reference, shut the pool down and clear the executor.
        ExecutorPool.executor = pool;
        ExecutorPool.refCount = 1;
        new DispatchTask(track, new Handler(Looper.getMainLooper()), (ReleaseListener) () -> notices[0]++, 26).run();
        // The listener was given a main-looper handler, so idling that looper lets the notice run
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        assertEquals(1, notices[0]);
        assertTrue(pool.isShutdown());
        assertNull(ExecutorPool.executor);
    }
}
