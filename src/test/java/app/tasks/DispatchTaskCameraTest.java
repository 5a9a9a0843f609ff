/*
 * Exercises several kinds of DispatchTask against camera and recording objects, with the kind
 * chosen by the trailing int or by the constructor's argument types. The shared got list collects
 * what callbacks and overrides see, so each test compares one ordered list.
 */
package app.tasks;

import static org.junit.Assert.*;

import androidx.lifecycle.*;
import cameraimpl.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskCameraTest {
    List<Object> got = new ArrayList<>();

    @Test
    public void kind0StoresFrameAndRefreshes() {
        var rec = new RecorderRecording();
        // The host records the active flag at each refresh, so the test sees its value at that
        // moment.
        rec.host = new RecorderHost() { public void refresh() { got.add(active); } };
        var ctl = new RecorderController();
        ctl.state.session = rec;
        var frame = new CaptureFrame();
        // The two runs are expected to give refreshes that see active false and then true. Only
        // the result carrying a frame is stored, under id 7, and its name becomes the pending
        // name.
        new DispatchTask(ctl, "b", new CaptureResult(8, null), 0).run();
        new DispatchTask(ctl, "a", new CaptureResult(7, frame), 0).run();
        got.addAll(List.of(rec.pendingName, rec.host.registry.frames.map));
        assertEquals(List.of(false, true, "a", Map.of(7, frame)), got);
    }

    @Test
    public void kind2DropsObserverOfFirstMatch() {
        B_2 obs = new B_2() {};
        A_2 first = new A_2(), second = new A_2();
        first.observers.add(obs);
        second.observers.add(obs);
        // Two cameras share id 0 and both hold the observer, so the test shows which match the
        // task acts on.
        var cams = new ArrayList<>(List.of(cam("1", null), cam("0", first), cam("0", second)));
        // Ids 1 and 9 are expected to remove nothing: camera 1 has no state data and no camera has
        // id 9. For id 0, only the first matching camera loses the observer.
        for (String id : new String[] {"0", "1", "9"}) new DispatchTask(cams, obs, id).run();
        assertEquals(List.of(List.of(), List.of(obs)), List.of(first.observers, second.observers));
    }

    static CameraEntry cam(String id, A_2 data) {
        return new CameraEntry() {
            public String cameraId() { return id; }
            public A_2 stateData() { return data; }
        };
    }

    @Test
    public void kinds1And5And27AndDefault() {
        var sink = new ListResultSink(new ListResultSink.Callback() {
            public void onResult(List r) { got.add(r); }
            public void onError(Throwable e) { got.add(e); }
        });
        var err = new Exception();
        // Kind 1 passes an error to the sink's onError and otherwise delivers the list, so a null
        // error with an empty list gives an empty result.
        new DispatchTask(err, sink, List.of(1), 1).run();
        new DispatchTask(null, sink, List.of(), 1).run();
        var edge = new range.ChangeSource();
        var entry = Map.entry("out", edge);
        // Kind 5 hands the entry handler the edge and the whole entry, in that order.
        new DispatchTask((messaging.EntryHandler) (s, e) -> got.addAll(List.of(s, e)), edge, entry, 5).run();
        var manager = new SurfaceManager() {
            public void bind(Object k, completion.Completion c) { got.addAll(List.of(k, c)); }
            public void unbind(Object k, progress.ProgressListener l) { got.addAll(List.of(k, l)); }
        };
        var key = new keys.DeviceKey() {};
        var c = new completion.Completion() {};
        var l = new progress.ProgressListener() {};
        // Kind 27 binds the key, wrapped in a one-element list, with the completion. An unknown
        // kind such as 99 falls to the unbind path with the listener.
        new DispatchTask(manager, null, key, c, 27).run();
        new DispatchTask(manager, null, key, l, 99).run();
        assertEquals(List.of(err, List.of(), edge, entry, List.of(key), c, List.of(key), l), got);
    }

    @Test
    public void kind14OnMainThreadOnly() throws Exception {
        var reg = new SurfaceRegistryEntry();
        var entry = new g0.SurfaceEntry();
        reg.config.surfaces.add(entry);
        reg.outputs.add(entry);
        var cancelled = new AtomicBoolean();
        var task = new DispatchTask(cancelled, reg, entry, 14);
        // The background thread catches the exception and records the flag, which must still be
        // false at that point.
        var t = new Thread(() -> { try { task.run(); } catch (IllegalStateException e) { got.add(cancelled.get()); } });
        t.start();
        t.join();
        task.run();
        assertEquals(List.of(false), got);
        assertTrue(cancelled.get() && reg.config.surfaces.isEmpty() && reg.outputs.isEmpty());
    }
}
