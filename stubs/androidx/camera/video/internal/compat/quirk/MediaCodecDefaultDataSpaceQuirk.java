// Stand-in for CameraX's MediaCodecDefaultDataSpaceQuirk (a marker; its suggested data space is CodecDataSpace.OVERRIDE).
package androidx.camera.video.internal.compat.quirk;

/**
 * Implements no Quirk interface, unlike CameraX.
 */
public final class MediaCodecDefaultDataSpaceQuirk {
}
