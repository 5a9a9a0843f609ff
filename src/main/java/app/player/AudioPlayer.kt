/*
 * Runs each cue on its own MediaPlayer: play retires any current clip, then prepares the new one
 * asynchronously, and the prepared, completion and error listeners drive it to finishClip.
 * currentPlayer acts as a token: finishClip ignores players that are no longer current, so each
 * player reports cueFinished at most once.
 */
package app.player

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri

import app.audio.AudioInterruptionListener
import app.audio.ClipPreparedListener
import app.audio.PlaybackCompletionListener
import app.audio.PlaybackErrorListener

import io.flutter.plugin.common.EventChannel

/**
 * Plays one cue clip at a time on the voice-call stream. Its events go to [eventSink]; a clip's
 * listeners act only while that clip is [currentPlayer].
 */
class AudioPlayer(val context: Context, @JvmField val eventSink: EventChannel.EventSink) {
    @JvmField var currentPlayer: MediaPlayer? = null
    /**
     * Focus held for the current clip, if any; finishClip abandons it and resets this to null.
     */
    var focusListener: AudioInterruptionListener? = null

    /** Prepares the clip; ClipPreparedListener starts it once focus is granted. A newer clip ends the older. */
    fun play(uri: Uri) {
        currentPlayer?.let { finishClip(it, false, "clip_interrupted") }
        val mp = MediaPlayer()
        // Made current before any listener can fire, so the catch below and later callbacks match
        // it.
        currentPlayer = mp
        mp.setOnPreparedListener(ClipPreparedListener(this, mp))
        mp.setOnCompletionListener(PlaybackCompletionListener(this, mp))
        mp.setOnErrorListener(PlaybackErrorListener(this, mp))
        // The same stream that ClipPreparedListener asks focus for.
        mp.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build())
        try {
            mp.setDataSource(context, uri)
            mp.prepareAsync()
        } catch (e: Exception) {
            // A data source or prepare failure ends the clip at once with ok false.
            finishClip(mp, false, "clip_failed")
        }
    }

    /** Releases the clip and gives up its focus, then reports {type: cueFinished, ok, reason}. */
    fun finishClip(mp: MediaPlayer, ok: Boolean, reason: String?) {
        if (mp !== currentPlayer) return
        currentPlayer = null
        mp.release()
        @Suppress("DEPRECATION")
        focusListener?.let { (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(it) }
        focusListener = null
        eventSink.success(mapOf("type" to "cueFinished", "ok" to ok, "reason" to reason))
    }
}
