package app.audio;

import io.flutter.plugin.common.EventChannel.EventSink;

import kotlin.Pair;

import kotlin.collections.MapsKt;

/**
 * Delivers one captured PCM buffer to the mic channel. For the window's first buffer, it first
 * announces that capture has started.
 */
public final class CaptureStartedRunnable implements Runnable {
    public final boolean firstBuffer;
    public final LiveAudioPlugin audioPlayer;
    public final int generation;
    public final String windowId;
    public final long openTimeMs;
    public final byte[] pcmData;

    public CaptureStartedRunnable(LiveAudioPlugin audioPlayer, int generation, boolean firstBuffer, String windowId,
                                  long openTimeMs, byte[] pcmData) {
        this.audioPlayer = audioPlayer;
        this.generation = generation;
        this.firstBuffer = firstBuffer;
        this.windowId = windowId;
        this.openTimeMs = openTimeMs;
        this.pcmData = pcmData;
    }

    @Override
    public final void run() {
        try {
            // The buffer is dropped once capture has stopped or when its window's generation no
            // longer matches the current focus generation.
            if (audioPlayer.capturing.get()) {
                if (generation == audioPlayer.focusGeneration.get()) {
                    if (firstBuffer) {
                        // A null windowId is sent as "". The delay is clamped at 0, so an open
                        // time of 950 against a window start of 1000 reports 0.
                        Pair[] pairs = new Pair[]{new Pair("type", "localCaptureStarted"),
                                new Pair<Object, Object>("windowId",
                                        windowId != null ? windowId : ""),
                                new Pair<Object, Object>("nativeOpenToCaptureMs",
                                        Math.max(0L, openTimeMs -
                                                audioPlayer.windowStartMs))};
                        audioPlayer.emitEvent(MapsKt.mapOf(pairs));
                    }

                    EventSink channel = audioPlayer.micChannel;
                    if (channel != null) {
                        channel.success(pcmData);
                    }
                }
            }
        } finally {
            // Decrements on every run, including dropped and throwing ones, so the in-flight count
            // always falls.
            audioPlayer.captureCounter.decrementAndGet();
        }
    }
}
