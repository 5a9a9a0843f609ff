/*
 * Implements many unrelated callback interfaces with one untyped target and an integer kind. Each
 * overridden method casts target to the type it needs, so an instance works only through the
 * interfaces that match the object it was built with. Any other call throws ClassCastException.
 * The (Int, Any?) constructor stores both values as given. The ServiceApi constructor fixes kind
 * at 16 and keeps the request. The Int-only constructor makes a fresh MutableOptions for 21 and
 * looks up a camera quirk for every other value.
 */
package app.platform

import fetch.FetchOptions
import fetch.FetchRequest

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel.Result as MethodResult

import support.Logger

import futures.CompletionCallback

import cameracore.ConfigOption
import cameracore.ImmutableOptions
import cameracore.MutableOptions
import cameracore.OptionsConfig

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.net.Uri
import android.os.Parcel

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk

import app.audio.LiveAudioPlugin

import app.tordevex.FetcherCallback

import appcompat.CompatDelegate

import binder.BaseProxy

import builder.ConfigHolder

import capture.CaptureConfig

import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.k_2
import com.bumptech.glide.load.data.n_2

import creation.Creator

import crypto.EngineSource
import crypto.ProviderPolicy

import delegates.Delegate

import encoder.Encoder

import engine.FetchContext

import fragment.FragmentRegistry
import fragment.LaunchedRequest

import inject.InstanceFactory

import com.google.android.datatransport.EventStoreHelper

import loader.AssetFetcherFactory
import loader.AssetLoader
import loader.LoaderFactory
import loader.LoaderRegistry
import app.model.ModelLoader
import loader.UriFetcherFactory
import loader.UriLoader

import media.MediaSourceController

import menu.MenuCallback
import menu.MenuModel

import parcels.ParcelHelper

import providers.ValueProvider

import quirks.QuirkLookup

import remote.RemoteCall

import result.ResultCallback

import service.ServiceApi
import service.ServiceClient
import service.ServiceRequest
import service.ServiceStub
import service.TaskCallback

import tasks.TaskSource

import timing.TimeSource

import recorder.EncoderSession as VideoEncoderSession

import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security

class DelegatingHandler : InstanceFactory, com.dexterous.flutterlocalnotifications.h_2, Creator, EventChannel.StreamHandler, ConfigHolder, MenuCallback, ResultCallback, io.flutter.plugin.editing.b_2, LoaderFactory, AssetFetcherFactory, UriFetcherFactory, Delegate, ProviderPolicy, RemoteCall, CompletionCallback {
  // region Fields

  val kind: Int
  /**
   * kind is read only by build; every other method depends on target alone.
   */
  val target: Any?

  // endregion

  // region Constructor
  constructor(p0: Int, p1: Any?) {
    this.kind = p0
    this.target = p1
  }

  /**
   * Keeps only the request as target, and accept reads it back from there.
   */
  constructor(api: ServiceApi?, request: ServiceRequest?) {
    this.kind = 16
    this.target = request
  }

  constructor(p0: Int) {
    this.kind = p0
    // For any kind except 21, target is the quirk lookup result and may be null.
    this.target = when (p0) {
      21 -> MutableOptions.create()
      else -> QuirkLookup.get(CloseCameraDeviceOnCameraGraphCloseQuirk::class.java) as CloseCameraDeviceOnCameraGraphCloseQuirk?
    }
  }
  // endregion

  // region Methods
  @Throws(GeneralSecurityException::class)
  override fun getEngine(str: String?): Any? {
    // Providers are tried in this order, and any that is not installed is skipped.
    val some = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
    var p: Provider?
    val m = mutableListOf<Provider>()
    for(j in 0 until 3) {
      p = Security.getProvider(some[j])
      p?.let { m.add(it) }
    }
    var ex: Exception? = null
    // Returns the instance from the first provider that does not throw. Example: if AndroidOpenSSL
    // throws and Conscrypt succeeds, Conscrypt's instance is returned.
    for(p in m){
      return try {
          (target as EngineSource).getInstance(str, p)
        } catch (e: Exception) {
          if (ex == null) ex = e
          continue
        }
    }
    // Reached when every provider failed or none is installed. The cause is the first exception
    // seen, or null when the list was empty.
    throw GeneralSecurityException("No good Provider found.", ex)
  }

  override fun H(p0: Boolean) {
    (target as MethodResult).success(p0)
  }

  override fun getMutableConfig(): MutableOptions {
    return target as MutableOptions
  }

  /**
   * Sends a binder transaction. It writes the stub's interface token, then a callback binder
   * wrapping the TaskSource, then the request parcelable, and sends them with code 1.
   */
  override fun accept(obj: Any?, obj2: Any?) {
    val client: com.google.android.gms.common.internal.a_2 = obj as ServiceClient
    val source = obj2 as TaskSource
    val callback = TaskCallback(source, 0)
    val stub: BaseProxy = client.q() as ServiceStub
    val request = target as ServiceRequest
    val parcel = Parcel.obtain()
    // The write order must match the order in which the receiving side reads the parcel.
    parcel.writeInterfaceToken(stub.descriptor)
    parcel.writeStrongBinder(callback)
    ParcelHelper.writeParcelable(parcel, request)
    stub.transact(parcel, 1)
  }

  override fun onSuccess(p0: Any?) {
    (p0 as Encoder?)
  }

  /**
   * Closing a submenu targets the panel that owns its root menu. That panel gets callOnPanelClosed
   * and is closed with true, whatever p1 is. Closing a root menu closes its own panel with p1.
   * When no panel matches, nothing happens.
   */
  override fun onCloseMenu(p0: MenuModel, p1: Boolean) {
    val mainMenu = p0.getRootMenu()
    val isSubMenu = mainMenu !== p0
    val subMenu = if(isSubMenu) mainMenu else p0
    val panel =  (target as CompatDelegate).panels?.find { i -> (i?.menu === subMenu) }
    if(panel != null){
      if(isSubMenu) {
        (target as CompatDelegate).callOnPanelClosed(panel.featureId, panel, mainMenu)
        (target as CompatDelegate).closePanel(panel, true)
      } else {
        (target as CompatDelegate).closePanel(panel, p1)
      }
    }
  }

  /**
   * Builds the fetch callback from the target request's args and options.
   */
  override fun create(): Any = FetcherCallback(
    (target as FetchRequest)._args as FetchContext,
    (target as FetchRequest).options as FetchOptions
  )

  /**
   * Logs the failure and then terminates the encoder session held as target.
   */
  override fun onFailure(p0: Throwable?) {
    Logger.error("VideoEncoderSession", "VideoEncoder configuration failed.", p0)
    (target as VideoEncoderSession).terminate()
  }

  override fun onActivityResult(p0: Any?) {
    val requestedMap = p0 as Map<String, Boolean>
    val registry = target as FragmentRegistry

    // permissions and grantResults are built from keys and values of the same map, so index i in
    // each refers to the same entry.
    val permissions = requestedMap.keys.toTypedArray()

    // Example: {CAMERA=true, RECORD_AUDIO=false} gives the grants [PERMISSION_GRANTED,
    // PERMISSION_DENIED].
    val grantResults = IntArray(requestedMap.values.size) { if(requestedMap.values.elementAt(it)) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
    // Takes the oldest launched request. When the queue is empty, the result is logged and
    // dropped.
    val requestedFragment = registry.launchedRequests.pollFirst() as LaunchedRequest?
    if(requestedFragment == null){
      android.util.Log.w("FragmentManager", "No permissions were requested for " + this)
      return
    }

    val who = requestedFragment.who
    val requestIndex = requestedFragment.requestCode
    // The fragment is found by its who key. If it no longer exists, the result is dropped after a
    // warning.
    val fragment = registry.store.findByWho(who)

    if (fragment == null) {
      android.util.Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who)
      return
    }

    fragment.onRequestPermissionsResult(requestIndex, permissions, grantResults)
  }

  /**
   * Snapshots the current mutable options into an immutable capture config.
   */
  fun buildConfig(): CaptureConfig {
    return CaptureConfig(ImmutableOptions.from(target as MutableOptions))
  }

  /**
   * Gets the context from the target provider on each call and returns a new helper each time.
   */
  override fun get(): Any {
    val context = (target as ValueProvider).get() as Context
    return EventStoreHelper(4, context, "com.google.android.datatransport.events")
  }

  /**
   * Copies every option of config into target, keeping each option's priority and value.
   */
  fun insertAllOptions(config: OptionsConfig) {
    (config.listOptions() as Set<*>).forEach {
      (target as MutableOptions).insertOption((it as ConfigOption), config.getOptionPriority(it), config.retrieveOption(it))
    }
  }

  /**
   * Under TimeSource.lock, it uses the source's time if initialized and Long.MIN_VALUE + 1 if not,
   * then pushes that time to the controller and updates it.
   */
  fun syncTime() {
    val controller = target as MediaSourceController
    val time = synchronized(TimeSource.lock){
      if(TimeSource.initialized) TimeSource.timeMs else Long.MIN_VALUE + 1
    }
    controller.syncedTimeMs = time
    controller.update(true)
  }

  /**
   * Notifies the window callback only for a root menu, when an action bar exists and the delegate
   * is not destroyed. It returns true in every case.
   */
  override fun onOpenSubMenu(p0: MenuModel): Boolean {
    val delegate = target as CompatDelegate
    if(p0 === p0.getRootMenu() && delegate.hasActionBar){
      val callback = delegate.window.callback
      if (callback != null && !delegate.destroyed) callback.onMenuOpened(108, p0)
    }
    return true
  }

  override fun buildAssetFetcher(p0: AssetManager?, p1: String?): DataFetcher {
    return k_2(p0, p1, 1)
  }

  override fun onCancel(obj: Any?) {
    (target as LiveAudioPlugin).eventChannel = null
  }

  /**
   * onListen stores the sink on the plugin and onCancel clears it, so events reach Flutter only
   * while a listener is attached.
   */
  override fun onListen(obj: Any?, eventChannel: EventChannel.EventSink?) {
    (target as LiveAudioPlugin).eventChannel = eventChannel
  }

  /**
   * Rejects an overlapping permission request with an error on the target result.
   */
  override fun r() {
    (target as MethodResult).error("permissionRequestInProgress", "Another permission request is already in progress", null)
  }

  /**
   * Kind 9 builds an asset loader over the target AssetManager. Every other kind builds a URI
   * loader that uses this instance as its fetcher factory.
   */
  override fun build(p0: LoaderRegistry?): ModelLoader {
    return when(kind){
      9-> AssetLoader(0, (target as android.content.res.AssetManager), this)
      else-> UriLoader(this)
    }
  }

  override fun buildUriFetcher(uri: Uri?): DataFetcher {
    return n_2(1, uri, target as ContentResolver)
  }

  // endregion
}
