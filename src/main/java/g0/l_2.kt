/*
 * Builds a k_2 from the camera's encoder profiles provider, a normalized capture mode and the
 * camera's dynamic ranges. Mode 2 keeps the camera's provider, or uses P.e0_2.a when
 * cameraInfo.v() is false. Every other mode walks each quality in f_2.m and keeps only those whose
 * profiles have at least one video profile. If none survive, the provider is rebuilt from three
 * fixed qualities. The provider is then passed through q0.b_2, i0.b_2 and q0.c_2 together with the
 * quirk registry.
 */
package g0

import support.Logger
import support.Preconditions

import camera.DynamicRange
import cameraimpl.VideoProfile
import quirks.QuirkRegistry

import java.util.ArrayDeque
import java.util.Collections
import java.util.TreeMap

// Resolves the encoder profiles provider for the camera and mode, together
// with the camera's supported dynamic ranges.
public class l_2(private val cameraInfo: P.C_2, private val captureMode: Int, private val encoderInfoFinder: n0.F_2) : g7.a_2<k_2> {

    override fun b(): k_2 {
        // Any capture mode other than 2, for example 0 or 5, is treated as mode 1.
        val mode = if (captureMode == 2) 2 else 1
        var profiles = cameraInfo.P()
        if (mode == 2) {
            if (!cameraInfo.v()) {
                profiles = P.e0_2.a
            }
        } else {
            val profilesByQuality = LinkedHashMap<f_2, i0.a_2>()
            val qualityBySize = TreeMap<_, f_2>(S.f_2(false))
            // The loop runs over a copy of f_2.m.
            for (item in ArrayList(f_2.m)) {
                val quality = item as f_2
                Preconditions.check("Currently only support ConstantQuality", quality is f_2)
                // Qualities for which the provider returns null for this mode are skipped.
                val encoderProfiles = profiles.b(quality.a(mode)) ?: continue
                Logger.debug("CapabilitiesByQuality", "profiles = $encoderProfiles")
                val validated =
                    if (encoderProfiles.d().isEmpty()) {
                        null
                    } else {
                        val audioProfiles = encoderProfiles.c()
                        val videoProfiles = encoderProfiles.d()
                        Preconditions.checkArgument("Should contain at least one VideoProfile.", !videoProfiles.isEmpty())
                        val defaultVideo = videoProfiles[0] as VideoProfile
                        val defaultAudio = if (!audioProfiles.isEmpty()) audioProfiles[0] as P.h_2 else null
                        // Both lists are copied before being wrapped unmodifiable, so later
                        // changes to the provider's lists do not show through.
                        i0.a_2(
                            encoderProfiles.a(),
                            encoderProfiles.b(),
                            Collections.unmodifiableList(ArrayList(audioProfiles)),
                            Collections.unmodifiableList(ArrayList(videoProfiles)),
                            defaultAudio,
                            defaultVideo,
                        )
                    }
                if (validated == null) {
                    Logger.warn(
                        "CapabilitiesByQuality",
                        "EncoderProfiles of quality $quality has no video validated profiles.",
                    )
                    continue
                }
                // The TreeMap is ordered by S.f_2(false), so a later quality whose key compares
                // equal replaces the earlier quality.
                qualityBySize[validated.f.a()] = quality
                profilesByQuality[quality] = validated
            }
            if (profilesByQuality.isEmpty()) {
                Logger.error("CapabilitiesByQuality", "No supported EncoderProfiles", null)
            } else {
                val profilesDeque = ArrayDeque(profilesByQuality.values)
                profilesDeque.peekFirst()
                profilesDeque.peekLast()
            }
            // When no quality was kept, q0.a_2 builds a replacement provider from f_2.g, f_2.f and
            // f_2.e.
            if (ArrayList(profilesByQuality.keys).isEmpty()) {
                Logger.warn(
                    "EncoderProfilesResolver",
                    "Camera EncoderProfilesProvider doesn't contain any supported Quality.",
                )
                profiles = q0.a_2(cameraInfo, listOf(f_2.g, f_2.f, f_2.e), encoderInfoFinder)
            }
            val allEntries = QuirkRegistry.INSTANCE.quirks
            val sortedQualities =
                q0.b_2(
                    profiles,
                    allEntries,
                    cameraInfo,
                    encoderInfoFinder,
                )
            var sortedResolutions = i0.b_2(sortedQualities, allEntries)
            // The list goes through i0.b_2 a second time, with the encoder finder, only when the
            // camera reports a dynamic range with a == 3 and b == 10.
            if (cameraInfo.a().any { (it as DynamicRange).a == 3 && it.b == 10 }) {
                sortedResolutions = i0.b_2(sortedResolutions, encoderInfoFinder)
            }
            // On this path the returned provider is always q0.c_2's result, replacing whatever the
            // quality loop left in profiles.
            profiles = q0.c_2(sortedResolutions, cameraInfo, allEntries)
        }
        // The mode passed on is the normalized 1 or 2, not the raw captureMode.
        return k_2(profiles, mode, cameraInfo.a())
    }
}
