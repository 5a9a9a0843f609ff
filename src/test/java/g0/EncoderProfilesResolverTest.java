/*
 * Checks which encoder-profiles provider l_2 yields under different capture modes. The fake
 * camera's profiles, high-speed flag and dynamic ranges are fixed by each check.
 */
package g0;

import static org.junit.Assert.*;

import android.util.Size;
import camera.DynamicRange;
import cameraimpl.VideoProfile;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncoderProfilesResolverTest {
    Set<DynamicRange> ranges = Set.of(new DynamicRange(1, 8));

    /**
     * Fake camera: P returns the given profiles, v the flag, and a the shared ranges.
     */
    P.C_2 camera(P.e0_2 profiles, boolean highSpeed) {
        return new P.C_2() {
            public P.e0_2 P() { return profiles; }
            public boolean v() { return highSpeed; }
            public Set<DynamicRange> a() { return ranges; }
        };
    }

    @Test
    public void resolvesProfilesByCaptureMode() {
        var hd = new VideoProfile("video/avc", new Size(1280, 720), 8, 5_000_000, 30);
        var hdOnly = new i0.a_2(60, 2, List.of(), List.of(hd), null, hd);
        // Quality 5 gives a set with one 1280x720 profile, 6 gives a set with no video profiles,
        // and any other quality gives null.
        P.e0_2 own = q -> q == 5 ? hdOnly : q == 6 ? new i0.a_2(60, 2, List.of(), List.of(), null, null) : null;
        n0.F_2 finder = new n0.F_2() {};
        // With mode 2, the camera's own provider comes back only when v is true; otherwise the
        // result is the empty P.e0_2.a.
        assertSame(own, new l_2(camera(own, true), 2, finder).b().provider);
        assertSame(P.e0_2.a, new l_2(camera(own, false), 2, finder).b().provider);
        var mode1 = new l_2(camera(own, false), 1, finder).b();
        assertEquals(List.of(1, hdOnly, ranges), Arrays.asList(mode1.mode, mode1.provider.b(5), mode1.dynamicRanges));
        assertNull(mode1.provider.b(6));
        // The camera's provider has nothing for any quality, yet with mode 7 the result answers 6
        // and 4 with 1920x1080 and 720x480, and 8 with null.
        var built = new l_2(camera(q -> null, true), 7, finder).b().provider;
        assertEquals(List.of(new Size(1920, 1080), new Size(720, 480)), List.of(built.b(6).f.a(), built.b(4).f.a()));
        assertNull(built.b(8));
    }
}
