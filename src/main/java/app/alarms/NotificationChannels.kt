/*
 * Builds alarm channel objects at high importance, so their notifications make sound and can pop
 * up; create only constructs a channel and registers nothing.
 */
package app.alarms

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager

// The phone alarms' notification channels.
object NotificationChannels {
    fun create(channelId: String, name: String): NotificationChannel =
        NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)

    // Alarm notifications show only their public version on a secure lock screen.
    fun configure(channel: NotificationChannel) {
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    }
}
