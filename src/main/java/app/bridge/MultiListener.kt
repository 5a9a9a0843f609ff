/*
 * Implements many callback interfaces in one class; where several roles share a method, the
 * integer kind picks a branch and target is cast to the type that branch expects. A kind and
 * target that do not match throw ClassCastException when the callback fires, not at construction.
 * The roles include a clamped index-to-time mapping, track-group lists, camera image delivery,
 * camera deinit futures, IME content insertion, pigeon replies, and two Flutter method channels.
 * The location channel keeps state on the finder across calls: pendingCallback, allowGps and
 * timeoutMillis. Each new request therefore finishes the previous callback before it stores its
 * own result.
 */
package app.bridge

import support.Logger
import I4.T6_2
import I4.x5_2

import J.y0_2

import compat.FutureUtil

import futures.FutureCompleter

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.collect.ImmutableList

import android.content.ClipData
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.inputmethod.InputConnection

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl

import app.channel.ParkingLocationFinder
import app.notifications.NotificationChannelManager

import com.velbevan.memoseek.MainActivity

// One callback object for many listener roles: [kind] picks the behaviour, [target] is what it acts on.
class MultiListener(
    val kind: Int,
    val target: Any
) : B6.b_2, B6.c_2, O4.d_2, t0.j, P.m0_2, O1.n_2, O4.e_2, Q6.c_2, J.d0_2, T1.h_2, io.flutter.plugin.common.MethodChannel.MethodCallHandler {

    /**
     * Only the exception's message reaches the callback in target, wrapped with the
     * AUTHORIZE_FAILURE code; the exception object and its stack trace are dropped.
     */
    override fun A(error: Exception) {
        val result = target as Function1<Result<Any?>, Unit>
        x5_2.b(result, I6.a_2(I6.b_2.AUTHORIZE_FAILURE, error.message, null))
    }

    override fun a(index: Long): Long {
        val svc = target as T1.u_2
        // Multiplies before dividing so that Long integer division truncates only once; for
        // example, index 3 with e = 500000 gives 1500000 / 1000000 = 1.
        val mediaTimeUs = index * svc.e / 1_000_000
        // The result is passed to r1.D_2.k together with the bounds 0 and j - 1.
        return r1.D_2.k(mediaTimeUs, 0L, svc.j - 1)
    }

    /**
     * Kinds 17 and 18 forward to generated lambdas on CredentialProviderPlayServicesImpl, kinds 20
     * and 21 both call R0.d_2.a, and every other kind treats target as V0.a_2.
     */
    override fun b(command: Any?) {
        when (kind) {
            17 -> CredentialProviderPlayServicesImpl.`$r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc`(target as Q0.c_2, command)
            18 -> CredentialProviderPlayServicesImpl.`$r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y`(target as Q0.d_2, command)
            20 -> (target as R0.d_2).a(command)
            21 -> (target as R0.d_2).a(command)
            else -> (target as V0.a_2).a(command)
        }
    }

    override fun c(view: View): Boolean {
        val classes = target as Array<Class<*>>
        // Matches subclasses too, because isInstance is used rather than an exact class
        // comparison; an empty array always yields false.
        return classes.any { it.isInstance(view) }
    }

    override fun d() {
        val holder = target as V.h_2
        // The null check and the call to c happen under the same lock on holder.b, so d cannot
        // change between them; a null d is only logged and c still runs.
        synchronized(holder.b) {
            if (holder.d == null) {
                Logger.warn("ScreenFlashWrapper", "apply: pendingListener is null!")
            }
            holder.c()
        }
    }

    override fun e(rendererIndex: Int, trackGroups: o1.Q_2, rendererFormatSupports: IntArray): ImmutableList<O1.h_2> {
        val selector = target as O1.k_2
        val builder = ImmutableList.builder<O1.h_2>()
        // Produces one entry per track group, from index 0 up to trackGroups.a exclusive, and zero
        // groups give an empty list. rendererFormatSupports is indexed by group, so it must hold
        // at least trackGroups.a values.
        for (groupIndex in 0 until trackGroups.a) {
            builder.add(O1.h_2(rendererIndex, trackGroups, groupIndex, selector, rendererFormatSupports[groupIndex]))
        }
        return builder.build()
    }

    override fun f(reader: P.n0_2) {
        when (kind) {
            8 -> {
                val callback = target as J.p0_2
                // For kind 8, the counter v is raised under lock t before the reader is handed to
                // e, so the count already includes this image when e runs.
                synchronized(callback.t) {
                    callback.v++
                }
                callback.e(reader)
            }
            else -> {
                val stage = target as j5.n_2
                try {
                    // The catch below covers an IllegalStateException thrown here; it reports the
                    // same failure as a null image, but with the exception attached.
                    val image = reader.acquireLatestImage()
                    Logger.debug(
                        "CaptureNode",
                        "OnImageAvailableListener: mCurrentRequest ID = ${(stage.t as O.n_2?)?.a}, image.isNull = ${image == null}"
                    )
                    if (image != null) {
                        stage.n(image)
                    } else {
                        (stage.t as O.n_2?)?.let {
                            stage.p(
                                O.e_2(
                                    it.a,
                                    J.f0_2(2, "Failed to acquire latest image", null)
                                )
                            )
                        }
                    }
                } catch (e: IllegalStateException) {
                    (stage.t as O.n_2?)?.let {
                        stage.p(
                            O.e_2(
                                it.a,
                                J.f0_2(2, "Failed to acquire latest image", e)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns true only when H0.P_2.g returns null for the built payload. A failed permission
     * request returns false before anything is built.
     */
    fun onCommitContent(inputContentInfoCompat: A6.b_2, flags: Int, opts: Bundle?): Boolean {
        val editText = target as n.t_2
        val inputContentInfo = inputContentInfoCompat.u as J0.h_2
        var opts2 = opts
        // A content permission is requested only on API 25 or later and only when the IME set the
        // read-grant flag; on older versions or without the flag, opts is used as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
            (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0
        ) {
            try {
                inputContentInfo.n()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e
                )
                return false
            }
            val inputContentInfoFwk = inputContentInfo.B() as Parcelable
            // Copies opts so that adding the extra never changes the caller's Bundle, and null
            // opts becomes a fresh empty Bundle.
            opts2 = opts2?.let { Bundle(it) } ?: Bundle()
            opts2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoFwk)
        }
        val clip = ClipData(
            inputContentInfo.A(),
            ClipData.Item(
                inputContentInfo.l()
            )
        )
        // API 31 and later use A6.c_2; older versions fill H0.d_2's fields directly. Both receive
        // the same clip and the value 2.
        val payload: H0.c_2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            A6.c_2(clip, 2)
        } else {
            H0.d_2().also {
                it.u_3 = clip
                it.v = 2
            }
        }
        payload.j(inputContentInfo.o())
        payload.setExtras(opts2)
        return H0.P_2.g(editText, payload.build()) == null
    }

    override fun h(message: Any?, reply: B6.c_2) {
        val api = target as c_2
        // This cast runs outside the try, so a message that is not a list, or whose first element
        // is not a Long, throws and no reply is sent.
        val identifier = (message as List<Any?>)[0] as Long
        val response: List<Any?> = try {
            api.a.c.a(identifier, x0_2(api))
            listOf(null)
        } catch (error: Throwable) {
            // A p_2 error is replied to as its own three fields; any other Throwable becomes its
            // simple class name, its toString, and a string holding the cause and the full stack
            // trace.
            if (error is p_2) {
                listOf(error.t, error.u, error.v)
            } else {
                listOf(
                    error.javaClass.simpleName,
                    error.toString(),
                    ("Cause: " + error.cause) + ", Stacktrace: " + Log.getStackTraceString(error)
                )
            }
        }
        // The success reply is a one-element list holding null, so every reply built here is a
        // list.
        reply.o(response)
    }

    fun sendError(error: i_2) {
        // Two levels of target are unwrapped: this listener's target is another MultiListener, and
        // that listener's target is the result callback passed to u0_2.b.
        val outer = target as MultiListener
        val reply = outer.target as Function1<Result<Any?>, Unit>
        u0_2.b(error, reply)
    }

    /**
     * Each branch stores or hands on the completer and returns a string label for the future.
     */
    override fun m(future: FutureCompleter): Any? {
        return when (kind) {
            7 -> {
                val owner = target as J.y_2
                owner.n.f()
                // Checks isInitialized first, so the lazy orientation object is never created only
                // to be torn down; when it does exist, d is reset to -1 under lock a.
                if (owner.o.isInitialized()) {
                    val orientation = owner.o.value as y0_2
                    synchronized(orientation.a) {
                        orientation.b.disable()
                        orientation.c.clear()
                        orientation.d = -1
                    }
                }
                val repository = owner.a
                // Release every camera once and share one future for the whole deinit.
                val deinitFuture: ListenableFuture<*> = synchronized(repository.a) {
                    // With no cameras left, the pending future from an earlier call is reused, or
                    // an already-completed null future is used when there is none.
                    if (repository.b.isEmpty()) {
                        repository.d ?: Futures.immediateFuture(null)
                    } else {
                        var pending = repository.d
                        if (pending == null) {
                            // The kind-15 listener stores its completer in repository.e, which
                            // ties the shared deinit future to the repository.
                            pending = FutureUtil.create(MultiListener(15, repository))
                            repository.d = pending
                        }
                        // Cameras are copied into c before their release calls start and before b
                        // is cleared, so each listener added next can still find its camera there.
                        repository.c.addAll(repository.b.values)
                        for (camera in repository.b.values) {
                            camera.release().addListener(B1.o_2(28, repository, camera), T6_2.a())
                        }
                        // Clearing b makes a second shutdown take the empty branch above and
                        // receive the same pending future rather than a new one.
                        repository.b.clear()
                        pending
                    }
                }
                // When the deinit future completes, B1.o_2 kind 11 runs on executor owner.d with
                // the completer that this kind-7 call received.
                deinitFuture.addListener(B1.o_2(11, owner, future), owner.d)
                "CameraX shutdownInternal"
            }
            15 -> {
                val repo = target as P.O_2
                synchronized(repo.a) {
                    // The completer is stored under repo.a, the same lock the kind-7 branch holds
                    // while creating and reading repository.d.
                    repo.e = future
                }
                "CameraRepository-deinit"
            }
            16 -> {
                val observable = target as A2.z_2
                // Completion is handed to P.a0_2 kind 2 on executor T6_2.d(), and the label
                // records the uptime in milliseconds at which the fetch was set up.
                T6_2.d().execute(P.a0_2(2, observable, future))
                "$observable [fetch@${SystemClock.uptimeMillis()}]"
            }
            26 -> {
                val output = target as Z.m_2
                output.o = future
                "SettableFuture hashCode: ${output.hashCode()}"
            }
            else -> {
                (target as Z.o_2).E = future
                "SurfaceOutputImpl close future complete"
            }
        }
    }

    /**
     * The two branches differ only in the name passed along. A list reply with more than one
     * element is read as code, message and details, a shorter list does nothing, and any non-list
     * reply reports channel-error.
     */
    override fun o(obj: Any?) {
        when (kind) {
            1 -> {
                val channel = (target as x_2).u
                if (obj is List<*>) {
                    if (obj.size > 1) {
                        A6.d_2.q(
                            p_2(
                                obj[0] as String,
                                obj[1] as String,
                                obj[2] as String?
                            ),
                            "VideoRecordEventStart",
                            channel
                        )
                    }
                } else {
                    A6.d_2.t(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEventStart.pigeon_newInstance'.",
                        "",
                        "VideoRecordEventStart",
                        channel
                    )
                }
            }
            else -> {
                val channel = (target as x_2).u
                if (obj is List<*>) {
                    if (obj.size > 1) {
                        A6.d_2.q(
                            p_2(
                                obj[0] as String,
                                obj[1] as String,
                                obj[2] as String?
                            ),
                            "ZoomState",
                            channel
                        )
                    }
                } else {
                    A6.d_2.t(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.ZoomState.pigeon_newInstance'.",
                        "",
                        "ZoomState",
                        channel
                    )
                }
            }
        }
    }

    override fun onMethodCall(call: io.flutter.plugin.common.MethodCall, result: io.flutter.plugin.common.MethodChannel.Result) {
        when (kind) {
            28 -> {
                val manager = target as NotificationChannelManager
                when (call.method) {
                    "notificationPresentationContext" -> {
                        result.success(null)
                    }
                    "traceScheduledNotification" -> {
                        // When the arguments are not a map, every field below is null, the log
                        // line shows null values, and the call still succeeds.
                        val payload = call.arguments as? Map<*, *>
                        val scheduledNotificationId = payload?.get("notificationId")
                        val scheduledAt = payload?.get("scheduledAt")
                        val soundPolicy = payload?.get("soundPolicy")
                        val resolvedSoundFilename = payload?.get("resolvedSoundFilename")
                        Log.i(
                            "MemoSeekNotifications",
                            "notificationId=$scheduledNotificationId scheduledAt=$scheduledAt soundPolicy=$soundPolicy resolvedSoundFilename=$resolvedSoundFilename"
                        )
                        result.success(null)
                    }
                    "resolveReminderChannel" -> {
                        try {
                            // Any exception from resolveReminderChannel becomes the error code
                            // notification_sound_resource_missing, with no message and no details.
                            result.success(manager.resolveReminderChannel())
                        } catch (exception: Exception) {
                            result.error("notification_sound_resource_missing", null, null)
                        }
                    }
                    else -> {
                        result.notImplemented()
                    }
                }
            }
            else -> {
                val finder = target as ParkingLocationFinder
                when (call.method) {
                    "location", "authorizedLocation" -> {
                        // allowGps is true only when the "prayer" argument is exactly Boolean
                        // true; the timeout is then 10000 ms, and 1200 ms otherwise.
                        finder.allowGps = call.argument<Any?>("prayer") == true
                        finder.timeoutMillis = if (finder.allowGps) 10000L else 1200L
                        // Only "location" may prompt the user for the permission.
                        val mayAsk = call.method == "location"
                        // This runs while pendingCallback still holds the previous request, before
                        // the new result is stored.
                        finder.finishRequest(null)
                        // Stored after the previous request has been finished, so this result is
                        // the one that later answers requestLocation or the permission outcome.
                        finder.pendingCallback = result
                        val activity: MainActivity = finder.activity
                        // With coarse permission already granted the fetch starts without prompting.
                        if (activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                            finder.requestLocation()
                            return
                        }
                        // When coarse permission is missing, "authorizedLocation" is answered with
                        // null at once and never prompts.
                        if (!mayAsk) {
                            finder.finishRequest(null)
                            return
                        }
                        val sharedPreferences = activity.getSharedPreferences("parking_permission", Context.MODE_PRIVATE)
                        // Once the asked flag has been stored in the parking_permission
                        // preferences, every later "location" call without permission finishes
                        // with null and does not prompt again.
                        if (sharedPreferences.getBoolean("asked", false)) {
                            finder.finishRequest(null)
                            return
                        }
                        // The flag is written before the prompt is shown; apply() writes
                        // asynchronously, so the in-memory value already reads true for the next
                        // call.
                        sharedPreferences.edit().putBoolean("asked", true).apply()
                        activity.requestPermissions(
                            if (finder.allowGps) {
                                arrayOf(
                                    "android.permission.ACCESS_COARSE_LOCATION",
                                    "android.permission.ACCESS_FINE_LOCATION"
                                )
                            } else {
                                arrayOf("android.permission.ACCESS_COARSE_LOCATION")
                            },
                            3917
                        )
                    }
                    "qr" -> {
                        val bytes = call.arguments as? ByteArray
                        // Byte arrays of at most 41943040 bytes (40 MiB) are scanned on
                        // finder.executor; anything else is answered with an empty list right away.
                        if (bytes != null && bytes.size <= 41943040) {
                            finder.executor.execute(app.tasks.DispatchTask(bytes, finder, result, 9))
                            return
                        }
                        result.success(emptyList<Any?>())
                    }
                    "cancel" -> {
                        // Finishes any pending location request with null, then acknowledges the
                        // cancel itself with a null success.
                        finder.finishRequest(null)
                        result.success(null)
                    }
                    else -> {
                        result.notImplemented()
                    }
                }
            }
        }
    }
}
