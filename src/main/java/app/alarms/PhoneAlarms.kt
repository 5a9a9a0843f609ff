package app.alarms

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import com.velbevan.memoseek_phone_reminders.PhoneAlarmReceiver
import java.util.Locale
import org.json.JSONObject

// Phone alarms scheduled with AlarmManager.setAlarmClock. The schedule
// manifest (one entry per alarm: owner/key, title, epoch millis, sound,
// subtitle, prayer) is kept as JSON in SharedPreferences, and
// rescheduleAll() re-arms the alarms from it.
object PhoneAlarms {

fun alarmManager(ctx: Context): AlarmManager =
    ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager

/**
 * Before Android 12 (S) exact alarms need no permission, so this always returns true there.
 */
fun canScheduleExactAlarms(ctx: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager(ctx).canScheduleExactAlarms()

fun channelIdFor(sound: String): String =
    if (sound == "AZAN") {
        "memoseek_phone_prayer_azan_v1"
    } else {
        "memoseek_phone_alarm_v1"
    }

// Creates the notification channel for the sound if it does not exist yet.
fun ensureChannel(ctx: Context, sound: String) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val channelId = channelIdFor(sound)
    // An existing channel is left untouched, because a channel's sound and vibration cannot be
    // changed after creation.
    if (manager.getNotificationChannel(channelId) != null) return
    val locale = Locale.getDefault()
    val ar = locale.language == "ar"
    val channel =
        NotificationChannels
            .create(
                channelId,
                when (sound) {
                    "AZAN" -> if (ar) "أذان الصلاة" else "Prayer Adhan"
                    else -> if (ar) "منبّه الهاتف" else "Phone alarm"
                },
            ).apply {
                description =
                    if (ar) {
                        "منبّهات اخترتها لتذكيراتك"
                    } else {
                        "Alarms you chose for your reminders"
                    }
                val uri =
                    if (sound == "AZAN") {
                        Uri.parse(
                            "android.resource://${ctx.packageName}/raw/memoseek_azan",
                        )
                    } else {
                        // The default alarm sound, falling back to the notification sound.
                        RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_ALARM)
                            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)!!
                    }
                setSound(
                    uri,
                    AudioAttributes
                        .Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build(),
                )
                enableVibration(true)
                // Starts at once, then three 600 ms buzzes separated by 400 ms pauses, 2600 ms in
                // all.
                vibrationPattern = longArrayOf(0, 600, 400, 600, 400, 600)
                NotificationChannels.configure(this)
            }
    manager.createNotificationChannel(channel)
}

// False when notifications are off for the app or the sound's channel is blocked.
fun isChannelEnabled(ctx: Context, sound: String): Boolean {
    val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if (!manager.areNotificationsEnabled()) return false
    // Before Android 8 (O) there are no channels, so the app-wide switch decides alone.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
    // A channel that has not been created yet counts as enabled.
    val channel = manager.getNotificationChannel(channelIdFor(sound)) ?: return true
    return channel.importance != NotificationManager.IMPORTANCE_NONE
}

// Authorized = exact alarms allowed AND the default channel enabled.
// Otherwise denied once the user has been asked, notDetermined before that.
fun getNotificationPermission(ctx: Context): String =
    when {
        // "DEFAULT" stands for every non-"AZAN" sound, because all of them share the general alarm
        // channel.
        canScheduleExactAlarms(ctx) && isChannelEnabled(ctx, "DEFAULT") -> "authorized"
        ctx.applicationContext
            .getSharedPreferences("memoseek.phone_alarms.v1", Context.MODE_PRIVATE)
            .getBoolean("asked", false) -> "denied"
        else -> "notDetermined"
    }

// The broadcast PendingIntent for one alarm. The data URI is unique per
// alarm id, and the request code is the id's first 8 hex digits.
fun buildAlarmIntent(flags: Int, ctx: Context, id: String): PendingIntent? {
    val intent =
        Intent(ctx, PhoneAlarmReceiver::class.java)
            .setAction("com.velbevan.memoseek.PHONE_ALARM_FIRE")
            .setData(Uri.parse("memoseek-alarm://fire/$id"))
            .putExtra("id", id)
    // Two ids can share the same request code. The differing data URI still keeps their intents
    // distinct.
    return PendingIntent.getBroadcast(
        ctx,
        id.take(8).toLong(16).toInt(),
        intent,
        flags or PendingIntent.FLAG_IMMUTABLE,
    )
}

// Schedule one alarm via setAlarmClock. Throws SecurityException when the
// alarm's channel is disabled.
fun scheduleAlarm(ctx: Context, alarm: AlarmEntry) {
    ensureChannel(ctx, alarm.sound)
    // ensureChannel runs first, so this check reads the real channel rather than the
    // missing-channel default of true.
    if (!isChannelEnabled(ctx, alarm.sound)) throw SecurityException("Alarm channel disabled")
    // Without FLAG_NO_CREATE, getBroadcast creates the intent, so it returns non-null here.
    val showAlarm = buildAlarmIntent(PendingIntent.FLAG_UPDATE_CURRENT, ctx, alarm.id)!!
    // The alarm clock's show intent opens the app.
    val launch =
        ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
            ?: Intent().setPackage(ctx.packageName)
    // Uses the same request code as the broadcast. Activity and broadcast PendingIntents are kept
    // apart by type.
    val showApp =
        PendingIntent.getActivity(
            ctx,
            alarm.id.take(8).toLong(16).toInt(),
            launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    alarmManager(ctx).setAlarmClock(AlarmManager.AlarmClockInfo(alarm.atEpochMillis, showApp), showAlarm)
}

fun cancelAlarm(ctx: Context, id: String) {
    // FLAG_NO_CREATE returns null when this id was never scheduled, so there is nothing to cancel.
    val pending = buildAlarmIntent(PendingIntent.FLAG_NO_CREATE, ctx, id) ?: return
    alarmManager(ctx).cancel(pending)
    // Cancelling the PendingIntent itself makes later FLAG_NO_CREATE lookups for this id return
    // null.
    pending.cancel()
}

// Re-arm from the manifest; alarms whose time already passed are pruned
// from it first.
fun rescheduleAll(ctx: Context) {
    val alarms = loadAlarms(ctx)
    val now = System.currentTimeMillis()
    // Ids are collected first so the map is not modified while its values are being iterated.
    val expired = alarms.values.filter { it.atEpochMillis <= now }.map { it.id }
    if (expired.isNotEmpty()) {
        for (id in expired) {
            alarms.remove(id)
        }
        saveAlarms(ctx, alarms)
    }
    // Expired entries are pruned even when exact alarms are not allowed.
    if (!canScheduleExactAlarms(ctx)) return
    for (alarm in alarms.values) {
        try {
            scheduleAlarm(ctx, alarm)
        } catch (e: SecurityException) {
            // An alarm whose channel is disabled stays unarmed; the alarms after it are still
            // re-armed.
            continue
        }
    }
}

// A parse error stops reading; the entries read before it are kept.
fun loadAlarms(ctx: Context): LinkedHashMap<String, AlarmEntry> {
    val manifest =
        ctx.applicationContext
            .getSharedPreferences(
                "memoseek.phone_alarms.v1",
                Context.MODE_PRIVATE,
            ).getString("manifest", null)
            ?: return linkedMapOf()
    val alarms = linkedMapOf<String, AlarmEntry>()
    try {
        val json = JSONObject(manifest)
        for (alarmId in json.keys()) {
            val entry = json.getJSONObject(alarmId)
            alarms[alarmId] =
                AlarmEntry(
                    id = alarmId,
                    owner = entry.getString("owner"),
                    key = entry.getString("key"),
                    title = entry.getString("title"),
                    atEpochMillis = entry.getLong("at"),
                    sound = entry.optString("sound", "DEFAULT"),
                    subtitle = entry.optString("subtitle", ""),
                    prayer = entry.optString("prayer", ""),
                )
        }
    } catch (e: Exception) {
    }
    return alarms
}

fun saveAlarms(ctx: Context, alarms: LinkedHashMap<String, AlarmEntry>) {
    val json = JSONObject()
    for ((alarmId, alarm) in alarms) {
        json.put(
            alarmId,
            JSONObject()
                .put("owner", alarm.owner)
                .put("key", alarm.key)
                .put("title", alarm.title)
                .put("at", alarm.atEpochMillis)
                .put("sound", alarm.sound)
                .put("subtitle", alarm.subtitle)
                .put("prayer", alarm.prayer),
        )
    }
    // commit() writes synchronously, so the manifest is stored before this returns.
    ctx.applicationContext
        .getSharedPreferences("memoseek.phone_alarms.v1", Context.MODE_PRIVATE)
        .edit()
        .putString("manifest", json.toString())
        .commit()
}
}
