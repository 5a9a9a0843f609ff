/*
 * Drives DispatchTask kinds that set up video recording: dynamic range updates, guarded runnables,
 * encoder session setup, audio source and stream callbacks, and codec state changes. The direct
 * executor runs work inline, so effects are visible as soon as run returns. got collects callback
 * output in order, and logged searches the captured Robolectric logs for a text.
 */
package app.tasks;

import static org.junit.Assert.*;

import android.media.*;
import android.util.*;
import androidx.camera.video.internal.compat.quirk.*;
import audio.*;
import camera.*;
import cameraimpl.*;
import codec.*;
import encoder.Encoder;
import futures.FutureCompleter;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import quirks.QuirkRegistry;
import range.RangeController;
import recorder.*;
import session.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskVideoTest {
    List<Object> got = new ArrayList<>();
    Executor direct = Runnable::run;

    boolean logged(String text) {
        // Searches the joined text of all captured logs, so it matches a fragment anywhere in any
        // message.
        return ShadowLog.getLogs().toString().contains(text);
    }

    @Test
    public void kinds3To7RendererAndSafeRun() {
        var hdr = new DynamicRange(3, 10);
        var rc = new RangeController();
        var sc = new SessionController();
        FutureCompleter a = new FutureCompleter(), b = new FutureCompleter();
        // Without an explicit kind, the argument types choose the variant, and both controllers
        // are expected to set their encoder's dynamic range.
        new DispatchTask(rc, hdr, a).run();
        new DispatchTask(sc, hdr, b).run();
        // The session controller completes b on the first call. A second call with a fresh
        // completer is expected to fail it with IllegalStateException.
        new DispatchTask(sc, hdr, a = new FutureCompleter()).run();
        assertEquals(List.of(hdr, hdr, true), List.of(rc.encoder.dynamicRange, sc.encoder.dynamicRange, b.future.isDone()));
        assertTrue(assertThrows(ExecutionException.class, a.future::get).getCause() instanceof IllegalStateException);
        var t4 = new DispatchTask(rc, (Runnable) () -> got.add("r4"), (Runnable) () -> got.add(4), 4);
        var t7 = new DispatchTask(sc, (Runnable) () -> got.add("r7"), (Runnable) () -> got.add(7), 7);
        // Before the flags are set, kinds 4 and 7 run their second runnable. Once rc.primary and
        // sc.active are true, they run the first one instead.
        t4.run(); t7.run();
        rc.primary = sc.active = true;
        t4.run(); t7.run();
        assertEquals(List.of(4, 7, "r4", "r7"), got);
    }

    @Test
    public void kind13SetsUpEncoderSession() {
        Encoder enc = new Encoder() { public android.view.Surface surface() { return null; } public void release() {} };
        // The encoder factory throws for a width of 1, which the tiny request below uses to force
        // a configuration failure.
        var rec = new VideoRecorder((ex, info) -> { if (info.width == 1) throw new IllegalStateException(); return enc; }, direct, direct);
        rec.mediaSpec.set(new RecorderProfile(new g0.VideoSpec()));
        var ref = new RecorderRef(rec);
        var req = new CaptureSurfaceRequest(new Size(1280, 720), new DynamicRange(1, 8), new Range<>(30, 30));
        // Expected: state 2, a released future set, the default data space and the width 1280
        // taken from the request.
        new DispatchTask(ref, req, RecorderSession.UPTIME, 13).run();
        var s = rec.encoderSession;
        assertEquals(List.of(2, req, true, CodecDataSpace.DEFAULT, 1280, enc), Arrays.asList(s.state, s.request,
                s.releasedFuture != null, rec.encoderInfo.dataSpace, rec.encoderInfo.width, rec.videoEncoder));
        // A second identical request is ignored and leaves the same session, as the log line
        // confirms.
        new DispatchTask(ref, req, RecorderSession.UPTIME, 13).run();
        assertSame(s, rec.encoderSession);
        assertTrue(logged("Ignore the SurfaceRequest"));
        // With the quirk enabled and registered, the data space is expected to be the override
        // value. The throwing factory then leaves the session in state 5 and logs the failure.
        rec.quirkEnabled = true;
        QuirkRegistry.INSTANCE.quirks.add(new MediaCodecDefaultDataSpaceQuirk());
        var tiny = new CaptureSurfaceRequest(new Size(1, 1), req.dynamicRange, req.frameRateRange);
        new DispatchTask(ref, tiny, RecorderSession.UPTIME, 13).run();
        // QuirkRegistry is a shared singleton, so the quirk is removed right after use.
        QuirkRegistry.INSTANCE.quirks.clear();
        assertEquals(List.of(CodecDataSpace.OVERRIDE, 5), List.of(rec.encoderInfo.dataSpace, rec.encoderSession.state));
        assertTrue(logged("VideoEncoder configuration failed."));
        rec.encoderSession.state = 0;
        // With the state reset to 0 and a null timebase, the task is expected to throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new DispatchTask(ref, tiny, null, 13).run());
    }

    @Test
    public void kinds16And17SetAudioCallbacks() {
        var src = new AudioSource();
        var client = new EncoderClient(12, null, null);
        new DispatchTask(src, direct, client, 16).run();
        // Kind 16 stores the client as the callback while the source is in its starting state. In
        // state 2 the task is expected to fail an assertion.
        assertSame(client, src.callback);
        src.state = 2;
        assertThrows(AssertionError.class, () -> new DispatchTask(src, direct, null, 16).run());
        var stream = new AudioStream(new AudioRecord(1, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096));
        FrameSink sink = silenced -> {};
        var task = new DispatchTask(new AudioStreamHolder(stream), sink, direct, 17);
        // The route callback read after the first run is expected to be the one still set after
        // the second run. The sink and executor are stored on the stream.
        task.run();
        var route = stream.routeCallback;
        task.run();
        assertEquals(List.of(sink, direct, route), List.of(stream.sink, stream.callbackExecutor, stream.routeCallback));
        // Once the stream has started, setting callbacks is expected to throw
        // IllegalStateException.
        stream.started.set(true);
        assertThrows(IllegalStateException.class, task::run);
    }

    @Test
    public void kinds18To21DriveTheCodec() throws Exception {
        CodecListener l = new CodecListener() {
            public void onFailure(CodecFailure f) { got.add(f.getMessage()); got.add(f.getCause()); }
            public void onStop() { got.add("stop"); }
        };
        var cause = new RuntimeException();
        // This run is expected to report a failure with message boom and the given cause to the
        // listener.
        new DispatchTask(l, 1, "boom", cause).run();
        var codec = MediaCodec.createEncoderByType("video/avc");
        CodecSession flushing = new CodecSession("Enc", codec, new SurfaceInput()), stopping = new CodecSession("Enc", codec, null),
                releasing = new CodecSession("Enc", codec, null);
        flushing.state = 5;
        stopping.state = 6;
        stopping.released = true;
        // Kind 19 in state 5 flushes and moves to 2; in state 6 it stops, clears released and
        // moves to 3. The third session's runnable sets 7, and the task is expected to leave it at
        // 9.
        new DispatchTask(flushing, new ArrayList<>(), (Runnable) () -> {}, 19).run();
        new DispatchTask(stopping, new ArrayList<>(), (Runnable) () -> {}, 19).run();
        new DispatchTask(releasing, new ArrayList<>(), (Runnable) () -> releasing.state = 7, 19).run();
        assertEquals(List.of(2, true, 3, false, 9), List.of(flushing.state, flushing.flushed, stopping.state, stopping.released, releasing.state));
        assertTrue(logged("mMediaCodec.flush()") && logged("mMediaCodec.stop()"));
        var hub = new EventHub();
        List<Runnable> queue = new ArrayList<>();
        ExecutorKey key = got::add;
        Executor later = queue::add;
        // Kind 20 registers the key with its executor in the hub. That executor only queues work,
        // so the INACTIVE notice reaches got only when the test runs the queued item.
        new DispatchTask(hub, key, later, 20).run();
        assertEquals(Map.of(key, later), hub.listeners);
        queue.get(0).run();
        var owner = new CodecOwner(flushing);
        // With the session in state 2, kind 21 on the direct executor is expected to report
        // nothing, and a rejecting executor only logs. In state 8 the listener gets onStop.
        new DispatchTask(owner, direct, l, 21).run();
        new DispatchTask(owner, (Executor) r -> { throw new RejectedExecutionException(); }, l, 21).run();
        flushing.state = 8;
        new DispatchTask(owner, direct, l, 21).run();
        assertEquals(List.of("boom", cause, dispatch.Dispatcher.INACTIVE, "stop"), got);
        assertTrue(logged("Unable to post to the supplied executor."));
    }
}
