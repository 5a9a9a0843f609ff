/*
 * Robolectric tests of the live-audio plugin, driven through the activity's Flutter engine. The
 * tests subscribe to the events stream and the mic stream, and invoke methods with key/value
 * arguments. A fake AudioRecord source paces reads, so microphone capture produces chunks in real
 * time. The tests then check capture windows, generation-based dropping of stale playback, earcon
 * completion, and audio-focus and lifecycle interruptions. Background threads deliver events
 * through the main looper, so every wait alternates looper idling with short sleeps.
 */
package app.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;

import com.velbevan.memoseek.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** The Dart side of memoseek/live-audio, listening on both streams. */
@RunWith(RobolectricTestRunner.class)
public class LiveAudioPluginTest {
    /**
     * Every event from the events stream, in arrival order; each one is expected to be a Map with
     * a "type" entry.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Chunks from the mic stream; only the count is checked.
     */
    private final List<Object> mic = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private BinaryMessenger messenger;
    private ShadowAudioManager audio;

    @Before
    public void setUp() {
        // Each read blocks for 5 ms and then reports a full buffer, so capture keeps producing
        // chunks without busy-spinning.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                try { Thread.sleep(5); } catch (InterruptedException e) { }
                return size;
            }
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        messenger = controller.get().getFlutterEngine().getDartExecutor();
        // Listening on both streams before any call, so no early event is missed.
        messenger.listen("memoseek/live-audio/events", null, sink(events));
        messenger.listen("memoseek/live-audio/mic", null, sink(mic));
        audio = shadowOf((AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE));
    }

    private static EventChannel.EventSink sink(List<Object> into) {
        return new EventChannel.EventSink() {
            public void success(Object event) { into.add(event); }
            public void error(String c, String m, Object d) { }
            public void endOfStream() { }
        };
    }

    /**
     * Arguments come as alternating keys and values: call("enqueue", "pcm", bytes, "tag", 7)
     * builds {pcm=bytes, tag=7}. An odd count would read past the end of the array.
     */
    private void call(String method, Object... kv) {
        Map<Object, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) args.put(kv[i], kv[i + 1]);
        messenger.invokeMethod("memoseek/live-audio", method, args, new MethodChannel.Result() {
            public void success(Object result) { }
            // Any error or unknown method fails the test immediately, so the reply itself needs no
            // checking.
            public void error(String c, String m, Object d) { fail(c); }
            public void notImplemented() { fail(method); }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times with a 10 ms sleep, roughly three seconds, idling the main looper each
     * round so posted events are delivered; the final assert fails the test if the condition never
     * held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private List<Map<?, ?>> ofType(String type) {
        List<Map<?, ?>> found = new ArrayList<>();
        // Casts every event to a Map and reads "type"; an event without a type would throw here.
        for (Object e : events) if (((Map<?, ?>) e).get("type").equals(type)) found.add((Map<?, ?>) e);
        return found;
    }

    private AudioManager.OnAudioFocusChangeListener focus() {
        // The listener from the most recent focus request, so it belongs to whatever was opened
        // last.
        return audio.getLastAudioFocusRequest().listener;
    }

    /**
     * Opening a window requests audio focus; the listener that comes back is the plugin's
     * focus-loss listener, which the focus test uses to simulate losses.
     */
    private AudioFocusLossListener openWindow(String id) {
        call("openWindow", "windowId", id);
        return (AudioFocusLossListener) focus();
    }

    @Test
    public void captureWindowStreamsMicUntilClosed() throws Exception {
        call("start");
        openWindow("w1");
        // Two mic chunks show that capture is really streaming before the window is closed.
        await(() -> mic.size() >= 2);
        // The started event carries the window id and a zero open-to-capture time under the fake
        // source.
        assertEquals(MapsKt.mapOf(new Pair<>("type", "localCaptureStarted"), new Pair<>("windowId", "w1"),
                new Pair<>("nativeOpenToCaptureMs", 0L)), ofType("localCaptureStarted").get(0));
        call("closeWindow");
        // The mic count is taken right after closing; 50 ms later it must not have grown, so
        // capture really stopped.
        int seen = mic.size();
        Thread.sleep(50);
        idle();
        assertEquals(seen, mic.size());
        // Closing from the Dart side is reported with reason CLIENT.
        assertEquals("CLIENT", ofType("windowClosed").get(0).get("reason"));
    }

    @Test
    public void playbackDrainsAndDropsOlderGeneration() throws Exception {
        call("start");
        // Two chunks under tag 7: 3200 + 1600 bytes, so the drained event for the last one reports
        // 4800 played bytes.
        call("enqueue", "pcm", new byte[3200], "tag", 7, "last", false);
        call("enqueue", "pcm", new byte[1600], "tag", 7, "last", true);
        await(() -> ofType("playbackDrained").size() == 1);
        assertEquals(MapsKt.mapOf(new Pair<>("type", "playbackDrained"), new Pair<>("tag", 7),
                new Pair<>("playedBytes", 4800L)), ofType("playbackDrained").get(0));
        // The plugin instance is reached through the focus listener so its queue and generation
        // counter can be inspected.
        LiveAudioPlugin plugin = openWindow("w").audioPlayer;
        call("closeWindow");
        call("flush");
        // The queue is locked while a chunk tagged with the previous generation is injected, so
        // the player thread never sees it half-added.
        synchronized (plugin.playbackQueue) {
            plugin.playbackQueue.add(new AudioChunk(new byte[800], 7, plugin.playbackGeneration.get() - 1));
        }
        call("enqueue", "pcm", new byte[400], "tag", 8, "last", true);
        await(() -> ofType("playbackDrained").size() == 2);
        // Only the 400 fresh bytes count; the stale 800-byte chunk was dropped because its
        // generation is behind.
        assertEquals(400L, ofType("playbackDrained").get(1).get("playedBytes"));
        // 400 bytes give a playback head of 200 frames, which is two bytes per frame.
        assertEquals(200, plugin.playbackTrack.getPlaybackHeadPosition());
        // Two thousand enqueue/flush pairs race the player; no drained event may then report zero
        // played bytes.
        for (int i = 0; i < 2000; i++) {
            call("enqueue", "pcm", new byte[2], "tag", 9, "last", true);
            call("flush");
        }
        Thread.sleep(50);
        idle();
        for (Map<?, ?> drained : ofType("playbackDrained")) assertNotEquals(0L, drained.get("playedBytes"));
    }

    @Test
    public void earconFinishesAndCancelDropsEvents() throws Exception {
        call("start");
        call("earcon", "pcm", new byte[320]);
        await(() -> ofType("earconFinished").size() == 1);
        int seen = events.size();
        // After the events stream is cancelled, the second earcon must add nothing to the list.
        messenger.cancel("memoseek/live-audio/events", null);
        call("earcon", "pcm", new byte[320]);
        Thread.sleep(100);
        idle();
        assertEquals(seen, events.size());
    }

    @Test
    public void focusLossPauseAndDeviceChange() throws Exception {
        call("start");
        AudioFocusLossListener older = openWindow("w1");
        AudioFocusLossListener current = openWindow("w2");
        LiveAudioPlugin plugin = current.audioPlayer;
        // A loss on the listener of an already replaced window must not close the current one or
        // start an interruption.
        older.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        int generation = plugin.playbackGeneration.get();
        // A transient loss closes window w2 with reason INTERRUPTION, reports one interruption
        // that began, and bumps the playback generation once.
        current.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle();
        assertEquals("INTERRUPTION", ofType("windowClosed").get(0).get("reason"));
        assertEquals(Boolean.TRUE, ofType("interruption").get(0).get("began"));
        assertEquals(1, ofType("interruption").size());
        assertEquals(generation + 1, plugin.playbackGeneration.get());

        openWindow("w3");
        // Pausing another activity does not close the open window; only this app's activity
        // pausing does.
        Robolectric.buildActivity(Activity.class).setup().pause();
        idle();
        assertEquals(1, ofType("windowClosed").size());
        controller.pause();
        idle();
        assertEquals("BACKGROUND", ofType("windowClosed").get(1).get("reason"));
        // The background close bumps the generation a second time, so each close discards queued
        // playback.
        assertEquals(generation + 2, plugin.playbackGeneration.get());

        int changes = ofType("audioDevicesChanged").size();
        // A wired headset appearing produces exactly one audioDevicesChanged event.
        audio.addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build(), true);
        idle();
        assertEquals(changes + 1, ofType("audioDevicesChanged").size());
    }

    @Test
    public void cueClipStartsFinishesFailsAndIsInterrupted() throws Exception {
        // Every clip reports a 100 ms duration, so idling for 200 ms lets the cue play to the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        call("playCue");
        idle();
        // The started event comes first and reports zero output latency.
        assertEquals(MapsKt.mapOf(new Pair<>("type", "cueStarted"), new Pair<>("outputLatencyMs", 0)), events.get(0));
        AudioManager.OnAudioFocusChangeListener first = focus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Boolean.TRUE, ofType("cueFinished").get(0).get("ok"));

        call("playCue");
        idle();
        // A media-player error ends the cue with reason clip_failed.
        shadowOf(((AudioInterruptionListener) focus()).mediaPlayer).invokeErrorListener(1, 0);
        idle();
        assertEquals("clip_failed", ofType("cueFinished").get(1).get("reason"));

        // When focus is refused, the cue fails without ever sending cueStarted, so only two
        // started events exist.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        call("playCue");
        idle();
        assertEquals("clip_failed", ofType("cueFinished").get(2).get("reason"));
        assertEquals(2, ofType("cueStarted").size());

        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        call("playCue");
        idle();
        // The loss on the first cue's listener is stale and ignored; the loss on the current one
        // interrupts the playing cue.
        first.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle();
        assertEquals("clip_interrupted", ofType("cueFinished").get(3).get("reason"));
        // The interruption is the last event, sent after the cueFinished that reports
        // clip_interrupted, and only one is sent.
        assertEquals(events.size() - 1, events.indexOf(ofType("interruption").get(0)));
        assertEquals(1, ofType("interruption").size());
    }
}
