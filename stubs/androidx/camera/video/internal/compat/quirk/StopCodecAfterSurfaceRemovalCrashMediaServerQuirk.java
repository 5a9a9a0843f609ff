// Stand-in for CameraX's StopCodecAfterSurfaceRemovalCrashMediaServerQuirk (a marker).
package androidx.camera.video.internal.compat.quirk;

/**
 * Implements no Quirk interface, unlike CameraX.
 */
public final class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
