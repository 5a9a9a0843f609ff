/*
 * Before starting, the player is checked against the controller's current player, and the focus
 * listener is stored on the controller. Focus is requested as a transient gain on the voice-call
 * stream.
 */
package app.audio

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import app.player.AudioPlayer

// Starts a prepared cue clip once audio focus is granted and reports
// "cueStarted"; a denied focus request or a failed start fails the clip.

class ClipPreparedListener(
    private val controller: AudioPlayer,
    private val player: MediaPlayer,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        // A player that is no longer current has been replaced while it was preparing, so
        // returning here keeps it from starting or sending events for the newer clip.
        if (controller.currentPlayer !== player) return
        val focusListener = AudioInterruptionListener(controller, player)
        controller.focusListener = focusListener
        val audioManager = controller.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        @Suppress("DEPRECATION")
        val result =
            audioManager.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
            )
        // Any result other than GRANTED ends the clip before start() is called, so the clip never
        // plays without focus.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            controller.finishClip(player, false, "clip_failed")
            return
        }
        try {
            player.start()
            // outputLatencyMs is always sent as 0 here, not measured.
            controller.eventSink.success(
                mapOf("type" to "cueStarted", "outputLatencyMs" to 0),
            )
        } catch (e: Exception) {
            controller.finishClip(player, false, "clip_failed")
        }
    }
}
