/*
 * Robolectric tests that drive the phone-alarms method channel through the activity's Flutter
 * engine and record every reply in order in `replies`. The first test activates with the
 * credentials, replaces the alarm set, and then follows one alarm from the AlarmManager shadow to
 * the posted notification and its Stop action. The second test walks the permission flow:
 * notifications first, then the exact-alarm settings screen, and checks that stored alarms are
 * armed again once authorized. Each reply is a status map built by `status`, so comparisons cover
 * both the state and the list of scheduled keys.
 */
package app.alarms

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import com.velbevan.memoseek.MainActivity
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class PhoneAlarmsPluginTest {
    /**
     * Each test gets a fresh activity whose Flutter engine hosts the channel under test.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Shared by all replies: success values, error codes and "notImplemented" land in call order,
     * so assertions compare whole sequences.
     */
    private val replies = mutableListOf<Any?>()
    private val creds = mapOf("account" to "user@example.com", "session" to "s1")
    /**
     * Builds the expected reply shape; with no keys given, the list is empty, as for a status that
     * scheduled nothing.
     */
    private fun status(s: String, vararg keys: String) = mapOf("status" to s, "keys" to keys.toList())

    private fun call(method: String, args: Any? = null) =
        activity.flutterEngine.dartExecutor.invokeMethod("memoseek/phone-alarms", method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            // Only the error code is kept, so a failure shows up in `replies` as a bare string
            // instead of a status map.
            override fun error(code: String, message: String?, details: Any?) { replies.add(code) }
            override fun notImplemented() { replies.add("notImplemented") }
        })

    @Test
    fun replaceSchedulesAlarmsThatFireAndStop() {
        // Without exact-alarm permission, replace would not schedule, and the alarm-manager
        // assertions below would see nothing.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val alarmManager = shadowOf(activity.getSystemService(AlarmManager::class.java))
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        // One hour ahead keeps the alarm in the future, so it is accepted instead of being treated
        // as already past.
        val at = System.currentTimeMillis() + 3_600_000
        call("activate", creds)
        call("replace", creds + ("alarms" to listOf(mapOf("key" to "k1", "title" to "", "at" to at))))
        // An alarm with an empty title makes the whole replace answer "failed", and nothing
        // reaches AlarmManager.
        assertEquals(listOf(status("authorized"), status("failed")), replies)
        assertEquals(0, alarmManager.scheduledAlarms.size)

        call("replace", creds + ("alarms" to listOf(
            mapOf("key" to "k1", "title" to "Pills", "at" to at, "subtitle" to "Blue box"),
            mapOf("key" to "k2", "title" to "Fajr", "at" to at + 60_000, "sound" to "AZAN", "prayer" to "FAJR"),
        )))
        // Both keys come back in the status, in the order they were given.
        assertEquals(status("authorized", "k1", "k2"), replies.last())
        // Each alarm is set as an alarm clock, so its trigger time is readable from
        // alarmClockInfo: the given time for k1 and one minute later (60_000 ms) for k2.
        assertEquals(listOf(at, at + 60_000), alarmManager.scheduledAlarms.map { it.alarmClockInfo?.triggerTime })

        // Firing the k1 pending intent by hand stands in for the system delivering the alarm;
        // idling the main looper lets the receiver post its notification.
        alarmManager.scheduledAlarms.first { it.triggerAtMs == at }.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = notifications.allNotifications.single()
        assertEquals("Pills", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Blue box", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("Stop", shown.actions.single().title.toString())
        // The alarm that fired is dropped from storage, leaving only k2.
        assertEquals(listOf("k2"), PhoneAlarms.loadAlarms(activity).values.map { it.key })

        // Sending the Stop action removes the alarm notification.
        shown.actions.single().actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun statusAndAuthorizeFollowThePermissions() {
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        // With notifications off, the first status reports notDetermined, because no prompt has
        // happened yet.
        notifications.setNotificationsEnabled(false)
        call("status")
        call("authorize")
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Denying the notification prompt makes this authorize answer "denied", and the status
        // after it agrees.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        call("status")

        // Notifications granted: authorize goes on to the exact-alarm screen and answers on its result.
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        notifications.setNotificationsEnabled(true)
        // Authorized, the stored alarms are armed again; a blocked prayer channel skips only its own.
        val at = System.currentTimeMillis() + 3_600_000
        // Two stored entries one millisecond apart: a1 uses the AZAN sound and b2 uses DEFAULT.
        PhoneAlarms.saveAlarms(activity, linkedMapOf(
            "a1" to AlarmEntry("a1", "o", "k1", "Fajr", at, "AZAN", "", "FAJR"),
            "b2" to AlarmEntry("b2", "o", "k2", "Pills", at + 1, "DEFAULT", "", "")))
        // A channel for the AZAN sound created at IMPORTANCE_NONE counts as blocked, so the alarm
        // using it must not be scheduled.
        activity.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(PhoneAlarms.channelIdFor("AZAN"), "Prayer", NotificationManager.IMPORTANCE_NONE))
        call("authorize")
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val exactAlarmScreen = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:com.velbevan.memoseek"))
        // Returning RESULT_OK from the exact-alarm screen completes the pending authorize reply.
        shadowOf(activity).receiveResult(exactAlarmScreen, Activity.RESULT_OK, null)
        call("status")
        // Expected reply order: status, authorize, status, authorize, status.
        assertEquals(listOf("notDetermined", "denied", "denied", "authorized", "authorized").map { status(it) }, replies)
        // Only b2, at at + 1, is scheduled; a1 was skipped because its channel is blocked.
        assertEquals(listOf(at + 1), shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.map { it.triggerAtMs })
    }
}
