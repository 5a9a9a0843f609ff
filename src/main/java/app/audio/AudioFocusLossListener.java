/*
 * Handles loss of audio focus for the live plugin. Loss codes are negative, so gains are ignored.
 * A loss only counts while the engine is ready and while this listener's generation still equals
 * focusGeneration, so a listener left over from an earlier focus request does nothing.
 */
package app.audio;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import android.media.AudioManager;

public final class AudioFocusLossListener implements AudioManager.OnAudioFocusChangeListener {
    public final LiveAudioPlugin audioPlayer;
    public final int generation;

    public AudioFocusLossListener(LiveAudioPlugin audioPlayer, int generation) {
        this.audioPlayer = audioPlayer;
        this.generation = generation;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (focusChange < 0) {
            if (!audioPlayer.engineReady.get()) {
                return;
            }

            if (this.generation != audioPlayer.focusGeneration.get()) {
                return;
            }

            // The window closes with reason "INTERRUPTION" and playback is flushed before the
            // interruption-began event is sent.
            audioPlayer.closeWindow("INTERRUPTION");
            audioPlayer.flushPlayback();
            audioPlayer.emitEvent(MapsKt.mapOf(
                    new Pair[]{new Pair<Object, Object>("type", "interruption"), new Pair<Object, Object>("began",
                            Boolean.TRUE)}));
        }
    }
}
