/*
 * When playback completes, ends the clip of the MediaPlayer given at construction, not the one
 * passed to the callback, and marks it successful with no reason.
 */
package app.audio;

import android.media.MediaPlayer;

import app.player.AudioPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayer audioPlayer;
    public final MediaPlayer mediaPlayer;

    public PlaybackCompletionListener(AudioPlayer audioPlayer, MediaPlayer mediaPlayer) {
        this.audioPlayer = audioPlayer;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        audioPlayer.finishClip(mediaPlayer, true, null);
    }
}
