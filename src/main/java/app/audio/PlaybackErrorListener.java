/*
 * On a MediaPlayer error, ends the clip of the player stored at construction as failed, with
 * reason "clip_failed".
 */
package app.audio;

import android.media.MediaPlayer;

import app.player.AudioPlayer;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayer audioPlayer;
    public final MediaPlayer mediaPlayer;

    public PlaybackErrorListener(AudioPlayer audioPlayer, MediaPlayer mediaPlayer) {
        this.audioPlayer = audioPlayer;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        audioPlayer.finishClip(mediaPlayer, false, "clip_failed");
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
