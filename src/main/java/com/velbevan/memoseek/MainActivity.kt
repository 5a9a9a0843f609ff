/*
 * Registers the native side when the Flutter engine is configured: the alarms plugin, reminder
 * channels, identity, settings and recognize handlers, document vision and the live-audio method
 * and event channels. Document-vision work is queued on backgroundExecutor, and its replies come
 * back through uiHandler on the main thread. The permission callback hands location results to
 * parkingFinder.
 */
package com.velbevan.memoseek

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper

import app.alarms.PhoneAlarmsPlugin
import app.audio.LiveAudioPlugin
import app.bridge.MultiListener
import app.channel.NativeMethodHandler
import app.channel.ParkingLocationFinder
import app.notifications.NotificationChannelManager
import app.platform.DelegatingHandler
import app.tasks.DispatchTask

import detection.ImageDetector

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import vision.VisionHolder

/** The app's activity: registers every channel and plugin that the native side serves. */
class MainActivity : FlutterActivity() {
    /**
     * A single thread, so document-vision tasks run one at a time in arrival order.
     */
    @JvmField val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Shared with VisionHolder as the handler its replies are posted on.
     */
    @JvmField val uiHandler = Handler(Looper.getMainLooper())
    /** The text recognizer, made on first use by the recognize task. */
    @JvmField var detector: ImageDetector? = null
    /**
     * lateinit: reading it before configureFlutterEngine has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parkingFinder: ParkingLocationFinder

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val messenger = flutterEngine.dartExecutor
        flutterEngine.plugins.add(PhoneAlarmsPlugin())
        MethodChannel(messenger, "memoseek/reminder-notifications")
            .setMethodCallHandler(MultiListener(28, NotificationChannelManager(this)))
        parkingFinder = ParkingLocationFinder(this, messenger)
        MethodChannel(messenger, "memoseek/identity").setMethodCallHandler(NativeMethodHandler(this, 0))
        MethodChannel(messenger, "memoseek/settings").setMethodCallHandler(NativeMethodHandler(this, 1))
        MethodChannel(messenger, "memoseek/recognize").setMethodCallHandler(NativeMethodHandler(this, 2))
        val visionHolder = VisionHolder(uiHandler)
        // The handler returns at once; DispatchTask on the background thread is given result to
        // answer later.
        MethodChannel(messenger, "memoseek/document-vision").setMethodCallHandler { call, result ->
            backgroundExecutor.execute(DispatchTask(call, visionHolder, result, 11))
        }
        val liveAudio = LiveAudioPlugin(this)
        MethodChannel(messenger, "memoseek/live-audio").setMethodCallHandler(liveAudio)
        EventChannel(messenger, "memoseek/live-audio/events").setStreamHandler(DelegatingHandler(0, liveAudio))
        EventChannel(messenger, "memoseek/live-audio/mic").setStreamHandler(liveAudio)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The parking finder's prompt: it checks the permission again and answers the waiting call.
        if (requestCode == 3917) parkingFinder.requestLocation()
        else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        @JvmStatic
        fun decode(bytes: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
