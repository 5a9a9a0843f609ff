/*
 * On loss of audio focus (negative codes), ends the clip of the MediaPlayer this listener was
 * created for, as unsuccessful with reason "clip_interrupted". It then sends an interruption-began
 * event through the player's eventSink. Nothing happens if another player has become current
 * since.
 */
package app.audio;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import android.media.AudioManager;
import android.media.MediaPlayer;

import app.player.AudioPlayer;

public final class AudioInterruptionListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioPlayer audioPlayer;
    public final MediaPlayer mediaPlayer;

    public AudioInterruptionListener(AudioPlayer audioPlayer, MediaPlayer mediaPlayer) {
        this.audioPlayer = audioPlayer;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (focusChange < 0) {
            MediaPlayer current = audioPlayer.currentPlayer;
            if (current == this.mediaPlayer) {
                // If the current player and the stored player are both null they still match, so
                // only the event is sent.
                if (current != null) {
                    audioPlayer.finishClip(current, false, "clip_interrupted");
                }

                audioPlayer.eventSink.success(MapsKt.mapOf(
                        new Pair[]{new Pair<Object, Object>("type", "interruption"), new Pair<Object, Object>(
                                "began",
                                Boolean.TRUE)}));
            }
        }
    }
}
