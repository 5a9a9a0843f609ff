/*
 * Drives the reminder-notification Flutter method channel through a main activity built by
 * Robolectric. It checks every reply, the debug log lines and the sound of the notification
 * channel that gets created. Each call appends to one shared reply list through an anonymous
 * Result, so the order of the calls sets the order of the expected list.
 */
package app.notifications

import android.app.NotificationManager
import android.net.Uri
import com.velbevan.memoseek.MainActivity
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ReminderNotificationsTest {
    @Test
    fun reminderChannelMethods() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val replies = mutableListOf<Any?>()
        // Sends through the activity's own Flutter engine, so the handler registered on that
        // channel name answers. Error replies are stored as their code, so all three outcomes fit
        // in one list.
        fun call(method: String, args: Any? = null) =
            activity.flutterEngine.dartExecutor.invokeMethod("memoseek/reminder-notifications", method, args, object : MethodChannel.Result {
                override fun success(result: Any?) { replies.add(result) }
                override fun error(code: String, message: String?, details: Any?) { replies.add(code) }
                override fun notImplemented() { replies.add("notImplemented") }
            })
        call("notificationPresentationContext")
        call("traceScheduledNotification", mapOf("notificationId" to 7, "scheduledAt" to 1000, "soundPolicy" to "app", "resolvedSoundFilename" to "memoseek_reminder.wav"))
        // A non-map argument is expected to be traced with every field null rather than fail, as
        // the second expected log line shows.
        call("traceScheduledNotification", "not a map")
        call("resolveReminderChannel")
        call("unknown")

        // The three nulls are the successes of the first three calls. resolveReminderChannel
        // returns the channel id, and the unknown method ends in notImplemented.
        assertEquals(listOf(null, null, null, "memoseek_reminder_v1", "notImplemented"), replies)
        assertEquals(listOf(
            "notificationId=7 scheduledAt=1000 soundPolicy=app resolvedSoundFilename=memoseek_reminder.wav",
            "notificationId=null scheduledAt=null soundPolicy=null resolvedSoundFilename=null",
        ), ShadowLog.getLogsForTag("MemoSeekNotifications").map { it.msg })
        // The channel must exist once resolveReminderChannel has run. Its sound is the raw
        // resource named like the wav file but without the extension.
        val channel = activity.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("memoseek_reminder_v1")
        assertEquals(Uri.parse("android.resource://com.velbevan.memoseek/raw/memoseek_reminder"), channel.sound)
    }
}
