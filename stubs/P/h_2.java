// Stand-in for CameraX's EncoderProfilesProxy.AudioProfileProxy (R8 name).
package P;

/**
 * Carries none of AudioProfileProxy's values.
 */
public final class h_2 {
}
