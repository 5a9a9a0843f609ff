/*
 * Prepares the reminder channel before a reminder is posted: the bundled sound is checked on every
 * call, even on versions without channels, and the channel is created once with that sound and
 * then reused by id.
 */
package app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

// The reminder notifications' channel, whose sound is the raw resource that ships with the app.
class NotificationChannelManager(private val context: Context) {
    // Makes sure the reminder channel exists and returns its id; throws when the sound is missing.
    fun resolveReminderChannel(): String {
        // getIdentifier returns 0 for an absent raw resource.
        if (context.resources.getIdentifier(SOUND, "raw", context.packageName) == 0) {
            throw Resources.NotFoundException("raw/$SOUND")
        }
        // Before Android O there are no channels, so nothing is created; the id is still returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return CHANNEL_ID
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel is left untouched: its sound cannot change after creation.
        if (manager.getNotificationChannel(CHANNEL_ID) != null) return CHANNEL_ID
        val channel = NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_HIGH)
        channel.setSound(
            Uri.parse("android.resource://${context.packageName}/raw/$SOUND"),
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build(),
        )
        manager.createNotificationChannel(channel)
        return CHANNEL_ID
    }

    companion object {
        /**
         * The sound is fixed into the channel made under this id, so giving reminders a different
         * sound takes a new id.
         */
        private const val CHANNEL_ID = "memoseek_reminder_v1"
        private const val SOUND = "memoseek_reminder"
    }
}
