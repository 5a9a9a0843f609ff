/*
 * Connects a Flutter method channel to the alarm store and scheduler in PhoneAlarms, so Dart code
 * can activate an account, read or request notification and exact-alarm permission, open system
 * settings and replace the set of scheduled alarms. Credentials are checked and the account is
 * hashed before use, and replace goes ahead only when its owner and session match those recorded
 * by the last activate. Authorization runs in steps: the waiting Dart result is held in
 * pendingResult, the Android 13+ notification prompt leads on to the Android 12+ exact-alarm
 * screen, and completeAuthorization replies when a step ends or is skipped. Activity listeners
 * follow the activity binding so that these system callbacks reach the flow.
 */
package app.alarms

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import java.security.MessageDigest

/**
 * One object handles channel calls and also listens for activity and permission results, which is
 * how authorize picks up again after system UI returns.
 */
class PhoneAlarmsPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware,
    PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    private var activity: Activity? = null
    private var binding: ActivityPluginBinding? = null
    /**
     * The authorize call still waiting on system UI. At most one is held: a newer authorize first
     * answers the older one with stale. completeAuthorization clears it, so each waiting call gets
     * one reply.
     */
    private var pendingResult: MethodChannel.Result? = null
    /**
     * Active owner, recorded on activate. Never derived from
     * stored alarms.
     */
    private var activeOwner: String = ""
    /**
     * Session token from the last successful activate. replace compares it together with
     * activeOwner and answers stale on any mismatch.
     */
    private var activeSession: String = ""

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "memoseek/phone-alarms")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    /**
     * Listeners added here are removed in onDetachedFromActivity. Config changes pass through both
     * paths, so a rotation removes them and adds them again rather than registering them twice.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        this.binding = binding
        binding.addActivityResultListener(this)
        binding.addRequestPermissionsResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        binding?.removeActivityResultListener(this)
        binding?.removeRequestPermissionsResultListener(this)
        binding = null
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "activate" -> {
                // Bad credentials answer failed without touching activeOwner or activeSession, so
                // the previous activation stays in force.
                val creds = parseCredentials(call) ?: run {
                    reply(result, "failed"); return
                }
                val (owner, session) = creds
                // Recorded before the cleanup, so any later replace with the same owner and
                // session passes the staleness check.
                activeOwner = owner
                activeSession = session
                val alarms = PhoneAlarms.loadAlarms(context)
                // Owners are stored as hashes, so this compares hashed accounts. Alarms of any
                // other owner are cancelled and dropped, and the store is saved only when
                // something was removed.
                val foreign = alarms.values.filter { it.owner != owner }
                val foreignIds = foreign.map { it.id }
                if (foreignIds.isNotEmpty()) {
                    for (id in foreignIds) {
                        PhoneAlarms.cancelAlarm(context, id)
                        alarms.remove(id)
                    }
                    PhoneAlarms.saveAlarms(context, alarms)
                }
                reply(result, PhoneAlarms.getNotificationPermission(context))
            }

            "status" -> {
                reply(result, PhoneAlarms.getNotificationPermission(context))
            }

            "openSettings" -> {
                val pkg = context.packageName
                // Picks the settings screen for the first missing piece: exact-alarm access on
                // Android 12+, then the DEFAULT notification channel on Android 8+, and otherwise
                // the app details page.
                val intent = if (!PhoneAlarms.canScheduleExactAlarms(context)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ) {
                    Intent(
                        Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:$pkg"),
                    )
                } else if (!PhoneAlarms.isChannelEnabled(context, "DEFAULT")
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ) {
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, pkg)
                } else {
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:$pkg"),
                    )
                }
                // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. A launch
                // failure is swallowed, and the call still succeeds with null.
                try {
                    val activity = activity
                    if (activity != null) {
                        activity.startActivity(intent)
                    } else {
                        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                } catch (_: Exception) {}
                result.success(null)
            }

            "authorize" -> {
                context.applicationContext
                    .getSharedPreferences("memoseek.phone_alarms.v1", Context.MODE_PRIVATE)
                    .edit().putBoolean("asked", true).apply()
                val status = PhoneAlarms.getNotificationPermission(context)
                if (status == "authorized") {
                    reply(result, "authorized"); return
                }
                // Without an activity no permission dialog can be shown, so the current status is
                // returned at once and pendingResult is left alone.
                val act = activity ?: run {
                    reply(result, PhoneAlarms.getNotificationPermission(context)); return
                }
                val prior = pendingResult
                if (prior != null) {
                    reply(prior, "stale")
                }
                pendingResult = result
                // On Android 13+ without POST_NOTIFICATIONS, the prompt comes first and its answer
                // arrives in onRequestPermissionsResult. Otherwise the flow goes straight to the
                // exact-alarm step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    act.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                ) {
                    act.requestPermissions(
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        REQ_NOTIF,
                    )
                } else {
                    requestExactAlarm()
                }
            }

            "replace" -> {
                val creds = parseCredentials(call) ?: run {
                    reply(result, "failed"); return
                }
                val (owner, session) = creds
                val raw = call.argument<List<Map<String, Any?>>>("alarms")
                // A missing list or more than 64 entries fails the whole call before anything
                // changes.
                if (raw == null || raw.size > 64) {
                    reply(result, "failed"); return
                }
                val entries = mutableListOf<AlarmEntry>()
                for (map in raw) {
                    val key = map["key"] as? String
                    val title = map["title"] as? String
                    val at = (map["at"] as? Number)?.toLong()
                    val sound = (map["sound"] as? String) ?: "DEFAULT"
                    val subtitle = (map["subtitle"] as? String) ?: ""
                    val prayer = (map["prayer"] as? String) ?: ""
                    // Any single bad field fails the whole batch, so nothing is cancelled or
                    // scheduled. A sound, subtitle or prayer that is absent or of the wrong type
                    // falls back to DEFAULT or an empty string.
                    if (sound !in listOf("DEFAULT", "AZAN")) {
                        reply(result, "failed"); return
                    }
                    if (subtitle.length > 200) {
                        reply(result, "failed"); return
                    }
                    if (prayer !in listOf("", "FAJR", "DHUHR", "ASR", "MAGHRIB", "ISHA")) {
                        reply(result, "failed"); return
                    }
                    if (key == null || key.isEmpty() || key.length > 250) {
                        reply(result, "failed"); return
                    }
                    if (title == null || title.isEmpty() || title.length > 500) {
                        reply(result, "failed"); return
                    }
                    if (at == null) {
                        reply(result, "failed"); return
                    }
                    // Alarm id: first 32 hex chars of SHA-256 over owner, NUL, key.
                    val text = owner + "\u0000" + key
                    // The owner here is already the hex hash from parseCredentials, so the same
                    // key under two accounts gives two different ids. take(32) keeps the first 16
                    // of the 32 digest bytes.
                    val idDigest = MessageDigest.getInstance("SHA-256")
                    val id = idDigest.digest(text.toByteArray(Charsets.UTF_8))
                        .joinToString("") { "%02x".format(it) }
                        .take(32)
                    entries.add(AlarmEntry(id, owner, key, title, at, sound, subtitle, prayer))
                }
                val idList = entries.map { it.id }
                // Two entries with the same key produce the same id, so duplicate keys fail the
                // batch.
                if (idList.toSet().size != idList.size) {
                    reply(result, "failed"); return
                }

                // This check comes after validation, so a malformed request reports failed even
                // when it is also stale.
                if (activeOwner != owner || activeSession != session) {
                    reply(result, "stale"); return
                }

                // Any status other than authorized is passed back as it is, and no alarm is
                // touched.
                val status = PhoneAlarms.getNotificationPermission(context)
                if (status != "authorized") {
                    reply(result, status); return
                }

                val alarms = PhoneAlarms.loadAlarms(context)
                val nextById = entries.associateBy { it.id }
                // A stored alarm is cancelled when another owner holds it, or when its new entry's
                // fingerprint differs from the stored one. An id missing from the new list gives
                // null on that side of the comparison. The !! holds because the ids come from the
                // map's own keys.
                val toCancel = alarms.keys.toList().filter { id ->
                    val existing = alarms[id]!!
                    existing.owner != owner || nextById[id]?.fingerprint() != existing.fingerprint()
                }
                for (id in toCancel) {
                    PhoneAlarms.cancelAlarm(context, id)
                    alarms.remove(id)
                }
                PhoneAlarms.saveAlarms(context, alarms)

                val scheduledKeys = mutableListOf<String>()
                val now = System.currentTimeMillis()
                for (entry in entries) {
                    val id = entry.id
                    val key = entry.key
                    // Keep alarms that are stored and still have a live pending intent.
                    if (alarms[id] != null &&
                        PhoneAlarms.buildAlarmIntent(
                            PendingIntent.FLAG_NO_CREATE, context, id,
                        ) != null
                    ) {
                        scheduledKeys.add(key)
                        continue
                    }
                    // An entry whose time is now or earlier is skipped, and its key is not
                    // returned. For example, at equal to now is not scheduled. The entry is saved
                    // before scheduling so the store already holds it, and it is removed again if
                    // scheduling throws.
                    if (entry.atEpochMillis > now) {
                        alarms[id] = entry
                        PhoneAlarms.saveAlarms(context, alarms)
                        try {
                            PhoneAlarms.scheduleAlarm(context, entry)
                            scheduledKeys.add(key)
                        } catch (_: SecurityException) {
                            alarms.remove(id)
                            PhoneAlarms.saveAlarms(context, alarms)
                            replyWithStatusAndKeys("denied", scheduledKeys, result)
                            return
                        } catch (_: Exception) {
                            alarms.remove(id)
                            PhoneAlarms.saveAlarms(context, alarms)
                            replyWithStatusAndKeys("failed", scheduledKeys, result)
                            return
                        }
                    }
                }

                // The returned keys hold both the alarms that were kept and the ones newly
                // scheduled, in the order of the entries.
                replyWithStatusAndKeys("authorized", scheduledKeys, result)
            }

            else -> result.notImplemented()
        }
    }

    /**
     * Second step of authorize. On Android 12+ without exact-alarm access, it opens the system
     * screen and waits for onActivityResult. Otherwise, including when there is no activity or the
     * launch fails, it finishes at once.
     */
    private fun requestExactAlarm() {
        val act = activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (alarmManager.canScheduleExactAlarms() || act == null) {
                completeAuthorization()
                return
            }
            try {
                act.startActivityForResult(
                    Intent(
                        Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:${context.packageName}"),
                    ),
                    REQ_EXACT,
                )
            } catch (_: Exception) {
                completeAuthorization()
            }
        } else {
            completeAuthorization()
        }
    }

    /**
     * Returns straight away when no authorize call is waiting, so repeated callbacks reply only
     * once. When authorized, every stored alarm is rescheduled before the reply.
     */
    private fun completeAuthorization() {
        val result = pendingResult ?: return
        pendingResult = null
        val status = PhoneAlarms.getNotificationPermission(context)
        if (status == "authorized") {
            PhoneAlarms.rescheduleAll(context)
        }
        reply(result, status)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Any result code is accepted, because the status is read again instead of being taken
        // from resultCode.
        if (requestCode != REQ_EXACT) return false
        completeAuthorization()
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grants: IntArray,
    ): Boolean {
        if (requestCode != REQ_NOTIF) return false
        // Only the first grant is read, since a single permission is requested. An empty array
        // counts as not granted and ends the flow.
        val granted = grants.firstOrNull() == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            completeAuthorization()
        } else {
            requestExactAlarm()
        }
        return true
    }

    companion object {
        /**
         * Distinct request codes let each callback tell its own request apart from others on the
         * shared activity.
         */
        private const val REQ_NOTIF = 19795
        private const val REQ_EXACT = 19796

        /**
         * Both values must be 1 to 200 characters long, or null is returned. The account becomes
         * the lowercase hex SHA-256 of its UTF-8 bytes, 64 characters long, while the session
         * token passes through unchanged.
         */
        fun parseCredentials(call: MethodCall): Pair<String, String>? {
            val ownerRaw = call.argument<String>("account") ?: return null
            val tokenRaw = call.argument<String>("session") ?: return null
            if (ownerRaw.isEmpty() || ownerRaw.length > 200) return null
            if (tokenRaw.isEmpty() || tokenRaw.length > 200) return null
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(ownerRaw.toByteArray(Charsets.UTF_8))
            val ownerHex = hash.joinToString("") { "%02x".format(it) }
            return Pair(ownerHex, tokenRaw)
        }

        fun reply(result: MethodChannel.Result, status: String) {
            replyWithStatusAndKeys(status, emptyList(), result)
        }

        /**
         * Every reply is a map with status and keys, and reply sends an empty key list.
         */
        fun replyWithStatusAndKeys(status: String, keys: List<String>, result: MethodChannel.Result) {
            result.success(mapOf("status" to status, "keys" to keys))
        }
    }
}
