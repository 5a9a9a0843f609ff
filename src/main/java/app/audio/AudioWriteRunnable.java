/*
 * Runs one of two jobs, chosen by mode. Mode 0 emits a single "earconFinished" event, and any
 * other mode is the playback writer loop. While engineReady stays true, the loop drains the
 * plugin's playbackQueue into its AudioTrack and keeps queuedBytes, lastPlaybackPosition and the
 * per-tag byte totals in pendingTags in step. Once a pending drain has been played to the end, it
 * emits "playbackDrained". The queue object serves as the lock for queuedBytes and
 * playbackDrainPending.
 */
package app.audio;

import app.function.ChunkPredicate;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import android.media.AudioTrack;

public final class AudioWriteRunnable implements Runnable {
    public final int mode;
    public final LiveAudioPlugin audioPlayer;

    public AudioWriteRunnable(LiveAudioPlugin audioPlayer, int mode) {
        this.mode = mode;
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void run() {
        try {
            switch (this.mode) {
                case 0: {
                    audioPlayer.emitEvent(MapsKt.mapOf(new Pair("type", "earconFinished")));
                    return;
                }

                default: {
                    AudioChunk chunk;
                    while (audioPlayer.engineReady.get()) {
                        synchronized (audioPlayer.playbackQueue) {
                            chunk = audioPlayer.playbackQueue.poll();
                            if (chunk != null) {
                                // The byte count drops in the same locked step as the poll, so it
                                // stays in step with the queue contents.
                                audioPlayer.queuedBytes -= chunk.pcm.length;
                            }
                        }

                        if (chunk == null) {
                            // An empty queue waits 10 ms instead of spinning. An
                            // InterruptedException from the sleep is rethrown by the catch below.
                            Thread.sleep(10L);
                        }

                        AudioTrack track = audioPlayer.playbackTrack;
                        // A missing track ends the loop and drops any chunk just polled.
                        if (track == null) {
                            return;
                        }

                        if (chunk == null) {
                            synchronized (audioPlayer.playbackQueue) {
                                // The drain event fires only when a drain is pending, the queue is
                                // still empty under the lock, and the head has reached the last
                                // position written.
                                if (audioPlayer.playbackDrainPending && audioPlayer.playbackQueue.isEmpty()) {
                                    long rawPosition = track.getPlaybackHeadPosition();
                                    // getPlaybackHeadPosition returns an int that wraps around.
                                    // The mask reads it as unsigned, so -1 becomes 4294967295
                                    // rather than a negative count.
                                    long headPosition = rawPosition & 4294967295L;
                                    if (headPosition >= audioPlayer.lastPlaybackPosition) {
                                        audioPlayer.playbackDrainPending = false;
                                        Pair typePair = new Pair<Object, Object>("type", "playbackDrained");
                                        Pair tagPair = new Pair<Object, Object>("tag", audioPlayer.playbackTag);
                                        Long playedBytes = audioPlayer.pendingTags.get(audioPlayer.playbackTag);
                                        // A tag with no recorded bytes reports 0.
                                        long played = playedBytes != null ? playedBytes.longValue() : 0L;
                                        audioPlayer.emitEvent(MapsKt.mapOf(new Pair[]{typePair, tagPair,
                                                new Pair<Object, Object>("playedBytes", played)}));
                                    }
                                }
                            }

                            continue;
                        }

                        // Chunks from an older playbackGeneration are dropped without being
                        // written or counted.
                        if (chunk.generation == audioPlayer.playbackGeneration.get()) {
                            track.write(chunk.pcm, 0, chunk.pcm.length);
                            // The position advances by one unit per two bytes, so a 3200-byte
                            // chunk adds 1600.
                            audioPlayer.lastPlaybackPosition += (chunk.pcm.length / 2);
                            // Adds this chunk's length to its tag's running total: with 1000
                            // already counted, a 600-byte chunk gives 1600, and a new tag starts
                            // at 600.
                            audioPlayer.pendingTags.merge(chunk.tag, (long) chunk.pcm.length, new LongSumFunction());
                            audioPlayer.pendingTags.keySet().removeIf(new ChunkPredicate(12, chunk)::test);
                        }
                    }

                    return;
                }
            }
        } catch (Throwable thr) {
            // Any throwable, checked or not, leaves run as it is, without wrapping.
            throw sneakyThrow(thr);
        }
    }

    // Rethrows checked exceptions such as InterruptedException without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
