/*
 * Serves the live-audio method channel. start builds two streaming 16 kHz mono PCM16 tracks and
 * submits a writer task; openWindow starts a capture thread whose buffers are posted to the main
 * thread; enqueue adds chunks to playbackQueue. The main thread, the capture thread and pooled
 * tasks share state through atomics, volatiles and the playbackQueue lock. Counters tie work to
 * the window or flush that began it: a newer window ends an older capture loop, and each chunk
 * carries the playbackGeneration current when it was added. stop needs a prior start, since it
 * releases both tracks without null checks.
 */
package app.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.player.AudioPlayer;
import app.tasks.DispatchTask;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The live-audio channel: a capture window whose PCM16 mono buffers go to the mic stream, queued
 * PCM playback with a drain event, earcons and cue clips. Events reach Dart while it listens on
 * the events stream (eventChannel, set by DelegatingHandler); the mic stream's handler is this.
 */
public final class LiveAudioPlugin implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    /**
     * At 16-bit mono this is 32000 bytes a second, so a 640-byte capture buffer holds 20 ms;
     * capture and both tracks must use the same rate.
     */
    private static final int SAMPLE_RATE = 16000;

    public final Activity activity;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AtomicBoolean engineReady = new AtomicBoolean();
    public final AtomicBoolean capturing = new AtomicBoolean();
    /**
     * Bumped by each openWindow; a capture loop holding an older value stops after its current
     * read.
     */
    public final AtomicInteger focusGeneration = new AtomicInteger();
    public final AtomicInteger playbackGeneration = new AtomicInteger();
    public final AtomicInteger captureCounter = new AtomicInteger();
    /**
     * ArrayDeque is not thread-safe; in this class it, queuedBytes and the drain flags change only
     * under this object's lock.
     */
    public final Queue<AudioChunk> playbackQueue = new ArrayDeque<>();
    public final Map<Integer, Long> pendingTags = new ConcurrentHashMap<>();
    public long queuedBytes;
    public volatile AudioTrack playbackTrack;
    public volatile boolean playbackDrainPending;
    public volatile long lastPlaybackPosition;
    public volatile int playbackTag;
    public volatile long windowStartMs;
    public volatile EventChannel.EventSink micChannel;
    public volatile EventChannel.EventSink eventChannel;

    private final AudioManager audioManager;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AudioDeviceListener deviceListener = new AudioDeviceListener(0, this);
    private final AudioPlayer cuePlayer;
    private AudioTrack earconTrack;
    private AudioFocusLossListener focusListener;

    public LiveAudioPlugin(Activity activity) {
        this.activity = activity;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Cue events join the events stream through emitEvent, so they share its main-thread
        // delivery and are dropped when nobody listens; cue errors and end of stream are ignored.
        cuePlayer = new AudioPlayer(activity, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                emitEvent((Map<?, ?>) event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void endOfStream() {
            }
        });
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    /**
     * Every handled method answers success(null) as soon as its work is started, so Dart never
     * waits for capture, playback or a cue to finish; unknown methods return early after
     * notImplemented so the call is not answered twice.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "start":
                start();
                break;
            case "openWindow":
                openWindow(call.argument("windowId"));
                break;
            case "closeWindow":
                closeWindow("CLIENT");
                break;
            case "enqueue":
                // pcm and tag are required, since a null tag fails unboxing; a missing or
                // non-Boolean last counts as false.
                enqueue(call.argument("pcm"), call.argument("tag"), Boolean.TRUE.equals(call.argument("last")));
                break;
            case "earcon":
                executor.execute(new DispatchTask(earconTrack, call.argument("pcm"), this, 12));
                break;
            case "flush":
                flushPlayback();
                break;
            case "stop":
                stop();
                break;
            case "playCue":
                cuePlayer.play(Uri.parse("android.resource://" + activity.getPackageName() + "/raw/memoseek_cue"));
                break;
            default:
                result.notImplemented();
                return;
        }
        result.success(null);
    }

    /** The mic stream's Dart listener. */
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        micChannel = events;
    }

    @Override
    public void onCancel(Object arguments) {
        micChannel = null;
    }

    /** Delivers the event on the main thread, or drops it when Dart does not listen. */
    public void emitEvent(Map<?, ?> event) {
        // The sink is read when the post runs, not when emitEvent is called, so an event queued
        // just before Dart cancels is dropped rather than sent to a closed stream.
        mainHandler.post(() -> {
            EventChannel.EventSink sink = eventChannel;
            if (sink != null) {
                sink.success(event);
            }
        });
    }

    private void start() {
        // Both tracks exist before engineReady turns true and before the writer task is submitted,
        // so that task never starts with playbackTrack unset.
        playbackTrack = newTrack();
        earconTrack = newTrack();
        engineReady.set(true);
        audioManager.registerAudioDeviceCallback(deviceListener, mainHandler);
        // submit, so the writer's rethrown InterruptedException ends only its task.
        executor.submit(new AudioWriteRunnable(this, 1));
    }

    private static AudioTrack newTrack() {
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(SAMPLE_RATE)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
        track.play();
        return track;
    }

    private void stop() {
        engineReady.set(false);
        audioManager.unregisterAudioDeviceCallback(deviceListener);
        AudioTrack track = playbackTrack;
        // Cleared before release, so flushPlayback, which reads the field once into a local, skips
        // the released track.
        playbackTrack = null;
        track.release();
        earconTrack.release();
    }

    /** A new window makes the older window's focus listener and buffers stale. */
    private void openWindow(String windowId) {
        windowStartMs = SystemClock.elapsedRealtime();
        int generation = focusGeneration.incrementAndGet();
        focusListener = new AudioFocusLossListener(this, generation);
        // Transient focus on the voice-call stream; focusListener is kept so closeWindow abandons
        // this same request.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        capturing.set(true);
        executor.execute(() -> capture(generation, windowId));
    }

    /** The capture thread: posts each buffer to the main thread until its window ends. */
    private void capture(int generation, String windowId) {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
        byte[] buffer = new byte[size];
        boolean first = true;
        int read = 0;
        // The loop ends on a negative read code, on closeWindow clearing capturing, or when a
        // newer window bumps focusGeneration; the recorder is released in each case.
        while (read >= 0 && capturing.get() && generation == focusGeneration.get()) {
            read = record.read(buffer, 0, size);
            if (read > 0) {
                captureCounter.incrementAndGet();
                // Each post gets a copy trimmed to read bytes because buffer is refilled by the
                // next read; first marks the window's opening buffer.
                mainHandler.post(new CaptureStartedRunnable(this, generation, first, windowId,
                        SystemClock.elapsedRealtime(), Arrays.copyOf(buffer, read)));
                first = false;
            }
        }
        record.release();
    }

    /** Ends an open window, gives up its focus and reports {type: windowClosed, reason}. */
    public void closeWindow(String reason) {
        // getAndSet makes this run once per window: a second call, or one with no window open,
        // neither abandons focus nor emits windowClosed.
        if (!capturing.getAndSet(false)) {
            return;
        }
        audioManager.abandonAudioFocus(focusListener);
        emitEvent(MapsKt.mapOf(new Pair<>("type", "windowClosed"), new Pair<>("reason", reason)));
    }

    private void enqueue(byte[] pcm, int tag, boolean last) {
        // Adding under the lock flushPlayback holds means a chunk is either cleared by that flush
        // or stamped with its new generation.
        synchronized (playbackQueue) {
            playbackQueue.add(new AudioChunk(pcm, tag, playbackGeneration.get()));
            queuedBytes += pcm.length;
            if (last) {
                playbackTag = tag;
                playbackDrainPending = true;
            }
        }
    }

    /** Drops queued chunks and what the track holds; the head restarts at 0, so the count does too. */
    public void flushPlayback() {
        synchronized (playbackQueue) {
            playbackDrainPending = false;
            playbackQueue.clear();
            queuedBytes = 0;
            playbackGeneration.incrementAndGet();
        }
        AudioTrack track = playbackTrack;
        if (track != null) {
            // AudioTrack.flush discards unplayed data only while the track is paused or stopped,
            // hence pause, flush, then play again to keep streaming.
            track.pause();
            track.flush();
            track.play();
        }
        lastPlaybackPosition = 0;
        pendingTags.clear();
    }

    public void onAudioDevicesChanged() {
        emitEvent(MapsKt.mapOf(new Pair<>("type", "audioDevicesChanged")));
    }
}
