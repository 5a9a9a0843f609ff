/*
 * Robolectric tests that run MultiListener under several codes, checking which method each one
 * forwards to. The list `got` records every side effect in order, so each test ends by comparing
 * one whole sequence. The tests cover completion, release order, completer storage with returned
 * tags, and reply or log formats.
 */
package app.bridge;

import static org.junit.Assert.*;

import android.os.Looper;
import android.view.OrientationEventListener;
import com.google.common.util.concurrent.*;
import futures.FutureCompleter;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MultiListenerCameraTest {
    /**
     * Shared record of side effects; each test asserts its exact contents.
     */
    List<Object> got = new ArrayList<>();

    @Test
    public void dCompletesFlashAndFHandsImagesOn() {
        var holder = new V.h_2();
        holder.d = () -> got.add(1);
        new MultiListener(0, holder).d();
        new MultiListener(0, holder).d();
        // Two calls to d leave exactly one log line under the ScreenFlashWrapper tag.
        assertEquals(1, ShadowLog.getLogsForTag("ScreenFlashWrapper").size());
        P.n0_2 none = () -> null;
        new MultiListener(8, new J.p0_2() { public void e(P.n0_2 r) { got.addAll(List.of(v, r)); } }).f(none);
        var node = new j5.n_2() {
            public void n(Object i) { got.add(i); }
            // Records e.a * 10 + e.b.a, so both 52 entries in the final list come from this
            // method.
            public void p(O.e_2 e) { got.add(e.a * 10 + e.b.a); }
        };
        var l = new MultiListener(0, node);
        // "img" goes to n; the null result that follows is skipped while node.t is unset.
        l.f(() -> "img");
        l.f(none);
        node.t = new O.n_2(5);
        // Once node.t is set, both a null result and a supplier that throws end up in p, each
        // recording 52.
        l.f(none);
        l.f(() -> { throw new IllegalStateException(); });
        assertEquals(List.of(1, 1, none, "img", 52, 52), got);
    }

    @Test
    public void m7ReleasesEachCameraOnce() {
        var cx = new J.y_2();
        cx.n = () -> got.add("presence");
        var rot = new J.y0_2();
        rot.b = new OrientationEventListener(RuntimeEnvironment.getApplication()) {
            public void onOrientationChanged(int o) {}
            public void disable() { got.add("rotation"); }
        };
        cx.o = kotlin.LazyKt.lazy(() -> rot);
        cx.o.getValue();
        cx.a = new P.O_2();
        cx.d = Runnable::run;
        var slow = SettableFuture.create();
        cx.a.b.put("0", () -> { got.add("0"); return slow; });
        cx.a.b.put("1", () -> { got.add("1"); return Futures.immediateFuture(null); });
        var done = new FutureCompleter();
        // Code 7 runs presence, then rotation, then cameras "0" and "1", and completes `done` only
        // after the slow future for "0" has been set.
        new MultiListener(7, cx).m(done);
        assertFalse(done.future.isDone());
        slow.set(null);
        // After completion, cx.a.d is null and rot.d is -1.
        assertTrue(done.future.isDone() && cx.a.d == null && rot.d == -1);
        assertEquals(List.of("presence", "rotation", "0", "1"), got);
    }

    @Test
    public void mStoresCompleterAndReturnsTag() throws Exception {
        var c = new FutureCompleter();
        var repo = new P.O_2();
        var surface = new Z.m_2();
        var output = new Z.o_2();
        var live = new A2.z_2();
        live.a = "v";
        // Each m call returns its tag string and stores the same completer in repo.e, surface.o
        // and output.E.
        assertEquals(List.of("CameraRepository-deinit", "SettableFuture hashCode: " + surface.hashCode(), "SurfaceOutputImpl close future complete", c, c, c),
                List.of(new MultiListener(15, repo).m(c), new MultiListener(26, surface).m(c), new MultiListener(3, output).m(c), repo.e, surface.o, output.E));
        // The tag for code 16 starts with the object's toString followed by " [fetch@"; the value
        // "v" reaches the completer only after the main looper idles.
        assertTrue(((String) new MultiListener(16, live).m(c)).startsWith(live + " [fetch@"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("v", c.future.get());
    }

    @Test
    public void oLogsFailuresAndHReplies() {
        var value = new x_2("val");
        // A one-element list logs nothing; a code/message list logs "code: msg"; a non-list logs
        // channel-error. That makes two log lines in all.
        new MultiListener(1, value).o(List.of("ok"));
        new MultiListener(1, value).o(Arrays.asList("code", "msg", null));
        new MultiListener(2, value).o("not a list");
        var logs = ShadowLog.getLogsForTag("PigeonProxyApiBaseCodec");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.endsWith("VideoRecordEventStart: val. code: msg") && logs.get(1).msg.contains("ZoomState: val. channel-error: "));
        var api = new c_2();
        var l = new MultiListener(0, api);
        // Success replies a list holding only null and registers an x0_2 under id 7; when the
        // instance manager throws p_2, the reply is [c, m, null].
        l.h(List.of(7L), got::add);
        assertTrue(api.a.c.instances.get(7L) instanceof x0_2);
        api.a.c = new c_2.InstanceManager() { public void a(long id, Object o) { throw new p_2("c", "m", null); } };
        l.h(List.of(8L), got::add);
        assertEquals(List.of(Collections.singletonList(null), Arrays.asList("c", "m", null)), got);
    }
}
