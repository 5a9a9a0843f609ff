/*
 * Fetches one device location for a Flutter method channel and answers the stored pendingCallback
 * once. requestLocation checks coarse-location permission, posts a timeout on the main-thread
 * handler, picks a provider and asks for a single fix: getCurrentLocation on API 30 and up,
 * requestSingleUpdate below that. Each timeout and result callback is built with the generation
 * value current at request time. finishRequest is the shared exit. It increments generation,
 * removes the timeout, cancels the signal, unregisters any listener and replies with the map or
 * null.
 */
package app.channel

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import app.bridge.MultiListener

import runnables.DispatchRunnable

import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper

import com.velbevan.memoseek.MainActivity

import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ParkingLocationFinder(@JvmField val activity: MainActivity, messenger: BinaryMessenger) {
  @JvmField val handler = Handler(Looper.getMainLooper())
  val channel = MethodChannel(messenger, "memoseek/parking")
  @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()

  @JvmField var allowGps: Boolean = false

  var pendingCallback: MethodChannel.Result? = null
  var cancellationSignal: CancellationSignal? = null
  var locationManager: LocationManager? = null
  var locationListener: LocationUpdateListener? = null
  var timeoutRunnable: DispatchRunnable? = null

  /**
   * Captured as requestId by each request's callbacks. finishRequest increments it, so after a
   * request ends its id no longer equals the current value.
   */
  @JvmField var generation: Int = 0

  /**
   * Delay in milliseconds before the timeout runnable runs. With the default, a request that gets
   * no fix is handed to the timeout after 1.2 s.
   */
  var timeoutMillis: Long = 1200L

  init {
    channel.setMethodCallHandler(MultiListener(29, this))
  }

  fun requestLocation() {
    // Ensure we have permission
    if (activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
      finishRequest(null)
      return
    }

    val requestId = generation

    val locationManager = activity.getSystemService("location") as LocationManager
    cancellationSignal = CancellationSignal()
    // The timeout is posted before a provider is chosen. The early null exits below still go
    // through finishRequest, which removes it.
    val timeout = DispatchRunnable(requestId, this, 2)
    handler.postDelayed(timeout, timeoutMillis)
    timeoutRunnable = timeout

    try {
      // Network wins whenever it is enabled, whatever allowGps says. GPS is used only when network
      // is off and allowGps is true. With both off, or with GPS off and allowGps false, the
      // request finishes with null.
      val provider = if (locationManager.isProviderEnabled("network")) "network" else if (allowGps && locationManager.isProviderEnabled("gps")) "gps" else null
      if (provider == null) {
        finishRequest(null)
        return
      }

      val handler = LocationResultHandler(requestId, this)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        locationManager.getCurrentLocation(
          provider,
          cancellationSignal,
          activity.mainExecutor,
          LocationConsumer(handler)
        )
        // This path keeps no listener or manager in the fields, so finishRequest ends it only
        // through cancellationSignal.
        return
      }

      val listener = LocationUpdateListener(handler, requestId, this)
      // Stored so that finishRequest can call removeUpdates on this listener.
      this.locationManager = locationManager
      locationListener = listener
      @Suppress("DEPRECATION")
      locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper())
    } catch (_: SecurityException) {
      finishRequest(null)
    } catch (_: Exception) {
      finishRequest(null)
    }
  }

  fun finishRequest(result: LinkedHashMap<*, *>?) {
    // Incremented first, so callbacks holding the old requestId are outdated before the reply is
    // sent.
    generation++
    timeoutRunnable?.let { handler.removeCallbacks(it) }
    timeoutRunnable = null
    cancellationSignal?.cancel()
    cancellationSignal = null
    locationListener?.let {
      try {
        locationManager?.removeUpdates(it)
      } catch (_: Exception) {
      }
    }
    locationListener = null
    locationManager = null
    // The field is cleared before replying, so a second finishRequest call sends nothing.
    val pending = pendingCallback
    pendingCallback = null
    pending?.success(result)
  }
}
