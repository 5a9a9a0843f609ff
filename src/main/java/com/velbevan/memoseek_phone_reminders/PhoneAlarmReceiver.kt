/*
 * Handles the two phone-alarm broadcasts, each keyed by a string id extra. A stop action cancels
 * that alarm's notification. A fire action removes the alarm from storage, saves, cancels its
 * schedule, and posts an insistent alarm notification if the alarm's sound channel is enabled.
 * NotificationIds.fromKey(id) gives one number that serves as the notification id and as the
 * request code of both pending intents. The stop action therefore cancels exactly the notification
 * that fire posted.
 */
package com.velbevan.memoseek_phone_reminders

import ids.NotificationIds

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import com.dexterous.flutterlocalnotifications.a_2

import app.alarms.PhoneAlarms

import java.util.Locale

class PhoneAlarmReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // Broadcasts without an id extra are ignored.
    val id = intent.getStringExtra("id") ?: return
    val nm = context.getSystemService("notification") as NotificationManager

    if (intent.action == ACTION_STOP) {
      nm.cancel(NOTIF_TAG, NotificationIds.fromKey(id))
      return
    }

    if (intent.action != ACTION_FIRE) return

    val alarms = PhoneAlarms.loadAlarms(context)
    // The entry is removed and saved before anything is shown. A repeated fire broadcast finds no
    // entry and returns here.
    val entry = alarms.remove(id) ?: return
    PhoneAlarms.saveAlarms(context, alarms)
    PhoneAlarms.cancelAlarm(context, id)

    // A disabled channel still consumes the alarm, because removal and cancel happened above.
    if (!PhoneAlarms.isChannelEnabled(context, entry.sound)) return

    PhoneAlarms.ensureChannel(context, entry.sound)
    val isArabic = Locale.getDefault().language == "ar"
    val contentIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
      PendingIntent.getActivity(
        context,
        NotificationIds.fromKey(id),
        it,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )
    }
    // The data URI carries the id, so each alarm's stop intent stays distinct; intent matching
    // compares data but not extras.
    val stopIntent = PendingIntent.getBroadcast(
      context,
      NotificationIds.fromKey(id),
      Intent(context, PhoneAlarmReceiver::class.java)
        .setAction(ACTION_STOP)
        .setData(Uri.parse("memoseek-alarm://stop/$id"))
        .putExtra("id", id),
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    @Suppress("DEPRECATION")
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) a_2.c(context, PhoneAlarms.channelIdFor(entry.sound)) else Notification.Builder(context).setPriority(Notification.PRIORITY_MAX)
    // On the lock screen the private notification is replaced by this version, which shows only a
    // generic title.
    val publicVersion = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) a_2.c(context, PhoneAlarms.channelIdFor(entry.sound)) else Notification.Builder(context)).setSmallIcon(context.applicationInfo.icon).setContentTitle(if (isArabic) "منبّه MemoSeek" else "MemoSeek alarm").build()
    // An empty subtitle falls back to a localized default text.
    var alarmBuilder = builder.setSmallIcon(context.applicationInfo.icon).setContentTitle(entry.title).setContentText(entry.subtitle.ifEmpty { if (isArabic) "منبّه الهاتف من MemoSeek" else "Phone alarm from MemoSeek" }).setCategory(Notification.CATEGORY_ALARM).setVisibility(Notification.VISIBILITY_PRIVATE).setPublicVersion(publicVersion).setAutoCancel(true).setOngoing(false).setWhen(entry.atEpochMillis).setShowWhen(true)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) alarmBuilder = a_2.b(alarmBuilder)
    alarmBuilder.addAction(Notification.Action.Builder(null, if (isArabic) "إيقاف" else "Stop", stopIntent).build())
    if (entry.prayer.isNotEmpty()) {
      // Example: prayer "Fajr" looks up drawable "prayer_fajr". A result of 0 means there is no
      // such drawable, and no large icon is set.
      val res = context.resources.getIdentifier("prayer_${entry.prayer.lowercase(Locale.ROOT)}", "drawable", context.packageName)
      if (res != 0) builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, res))
    }
    // Sound is set here only below O, where channels do not exist. AZAN plays the bundled raw
    // file, and any other sound plays the default alarm ringtone, both on the alarm stream.
    @Suppress("DEPRECATION")
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) builder.setSound(if (entry.sound == "AZAN") Uri.parse("android.resource://${context.packageName}/raw/memoseek_azan") else RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), AudioManager.STREAM_ALARM)
    contentIntent?.let { builder.setContentIntent(it) }
    val notification = builder.build()
    // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or opened.
    notification.flags = notification.flags or Notification.FLAG_INSISTENT
    nm.notify(NOTIF_TAG, NotificationIds.fromKey(id), notification)
  }

  companion object {
    const val ACTION_FIRE = "com.velbevan.memoseek.PHONE_ALARM_FIRE"
    const val ACTION_STOP = "com.acmeapps.memoseek.PHONE_ALARM_STOP"
    const val NOTIF_TAG = "memoseek.phone_alarm"
  }
}
