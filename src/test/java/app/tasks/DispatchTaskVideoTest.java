package app.tasks;

import static org.junit.Assert.*;

import android.media.*;
import android.util.*;
import androidx.camera.video.internal.compat.quirk.*;
import audio.*;
import camera.*;
import cameraimpl.*;
import codec.*;
import dispatch.Dispatcher;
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

    boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void kinds3to7InitRendererAndRunOneRunnable() throws Exception {
        var hdr = new DynamicRange(3, 10);
        var rc = new RangeController();
        var sc = new SessionController();
        FutureCompleter a = new FutureCompleter(), b = new FutureCompleter(), c = new FutureCompleter();
        new DispatchTask(rc, hdr, a).run();
        new DispatchTask(rc, hdr, b).run();
        new DispatchTask(sc, hdr, c).run();
        assertSame(hdr, rc.encoder.dynamicRange);
        assertNull(a.future.get());
        assertTrue(assertThrows(ExecutionException.class, b.future::get).getCause() instanceof IllegalStateException);
        assertSame(hdr, sc.encoder.dynamicRange);
        assertTrue(c.future.isDone());
        var t4 = new DispatchTask(rc, (Runnable) () -> got.add("released4"), (Runnable) () -> got.add("run4"), 4);
        var t7 = new DispatchTask(sc, (Runnable) () -> got.add("released7"), (Runnable) () -> got.add("run7"), 7);
        t4.run(); t7.run();
        rc.primary = sc.active = true;
        t4.run(); t7.run();
        assertEquals(List.of("run4", "run7", "released4", "released7"), got);
    }

    @Test
    public void kind13ConfiguresNewSessionOrIgnoresRequest() {
        Encoder enc = new Encoder() { public android.view.Surface surface() { return null; } public void release() { got.add("released"); } };
        var rec = new VideoRecorder((ex, info) -> { if (info.width == 1) throw new IllegalArgumentException(); return enc; }, direct, direct);
        rec.mediaSpec.set(new RecorderProfile(new g0.VideoSpec()));
        var ref = new RecorderRef(rec);
        var req = new CaptureSurfaceRequest(new Size(1280, 720), new DynamicRange(1, 8), new Range<>(30, 30));
        new DispatchTask(ref, req, RecorderSession.UPTIME, 13).run();
        var s = rec.encoderSession;
        assertEquals(List.of(2, req, true, true, CodecDataSpace.DEFAULT, 1280, enc), Arrays.asList(s.state, s.request,
                s.readyFuture != null, s.releasedFuture != null, rec.encoderInfo.dataSpace, rec.encoderInfo.width, rec.videoEncoder));
        new DispatchTask(ref, req, RecorderSession.UPTIME, 13).run();
        assertSame(s, rec.encoderSession);
        assertTrue(logged("Recorder", "Ignore the SurfaceRequest"));
        rec.quirkEnabled = true;
        QuirkRegistry.INSTANCE.quirks.add(new MediaCodecDefaultDataSpaceQuirk());
        new DispatchTask(ref, new CaptureSurfaceRequest(new Size(1, 1), req.dynamicRange, req.frameRateRange), RecorderSession.UPTIME, 13).run();
        QuirkRegistry.INSTANCE.quirks.clear();
        assertSame(CodecDataSpace.OVERRIDE, rec.encoderInfo.dataSpace);
        assertEquals(5, rec.encoderSession.state);
        assertTrue(logged("VideoEncoderSession", "VideoEncoder configuration failed."));
        rec.encoderSession.state = 0;
        assertThrows(IllegalStateException.class, () -> new DispatchTask(ref, new CaptureSurfaceRequest(req.resolution, req.dynamicRange, req.frameRateRange), RecorderSession.UPTIME, 13).run());
    }

    @Test
    public void kinds16And17SetAudioCallbacks() {
        var src = new AudioSource();
        var client = new EncoderClient(12, null, null);
        new DispatchTask(src, direct, client, 16).run();
        assertSame(client, src.callback);
        src.state = 2;
        assertThrows(AssertionError.class, () -> new DispatchTask(src, direct, null, 16).run());
        var stream = new AudioStream(new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096));
        recorder.FrameSink sink = silenced -> {};
        var holder = new AudioStreamHolder(stream);
        new DispatchTask(holder, sink, direct, 17).run();
        var route = stream.routeCallback;
        new DispatchTask(holder, sink, direct, 17).run();
        assertEquals(List.of(sink, direct), List.of(stream.sink, stream.callbackExecutor));
        assertSame(route, stream.routeCallback);
        assertNotNull(route);
        stream.started.set(true);
        assertThrows(IllegalStateException.class, () -> new DispatchTask(holder, sink, direct, 17).run());
    }

    @Test
    public void kinds18To21DriveTheCodec() throws Exception {
        CodecListener l = new CodecListener() {
            public void onFailure(CodecFailure f) { got.add(f.getMessage()); got.add(f.getCause()); }
            public void onStop() { got.add("stop"); }
        };
        var cause = new RuntimeException();
        new DispatchTask(l, 1, "boom", cause).run();
        var codec = MediaCodec.createEncoderByType("video/avc");
        var flushing = new CodecSession("Enc", codec, new SurfaceInput());
        flushing.state = 5;
        new DispatchTask(flushing, new ArrayList<>(), (Runnable) () -> {}, 19).run();
        var stopping = new CodecSession("Enc", codec, null);
        stopping.state = 6;
        stopping.released = true;
        new DispatchTask(stopping, new ArrayList<>(), (Runnable) () -> {}, 19).run();
        var releasing = new CodecSession("Enc", codec, null);
        new DispatchTask(releasing, new ArrayList<>(), (Runnable) () -> releasing.state = 7, 19).run();
        assertEquals(List.of(2, true, 3, false, 9), List.of(flushing.state, flushing.flushed, stopping.state, stopping.released, releasing.state));
        assertTrue(logged("Enc", "mMediaCodec.flush()") && logged("Enc", "mMediaCodec.stop()"));
        var hub = new EventHub();
        List<Runnable> queue = new ArrayList<>();
        ExecutorKey key = got::add;
        Executor later = queue::add;
        new DispatchTask(hub, key, later, 20).run();
        assertEquals(Map.of(key, later), hub.listeners);
        queue.get(0).run();
        var owner = new CodecOwner(flushing);
        new DispatchTask(owner, direct, l, 21).run();
        new DispatchTask(owner, (Executor) r -> { throw new RejectedExecutionException(); }, l, 21).run();
        flushing.state = 8;
        new DispatchTask(owner, direct, l, 21).run();
        assertEquals(List.of("boom", cause, Dispatcher.INACTIVE, "stop"), got);
        assertTrue(logged("Enc", "Unable to post to the supplied executor."));
    }
}
