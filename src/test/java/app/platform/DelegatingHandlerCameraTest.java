/*
 * Checks two variants of DelegatingHandler chosen by the kind given to its constructor. Kind 21
 * copies inserted options with their priorities into a config it builds. Kind 3 returns the quirk
 * found in QuirkLookup, or null when none is registered.
 */
package app.platform;

import static cameracore.OptionsConfig.OptionPriority.*;
import static org.junit.Assert.*;

import cameracore.*;
import java.util.List;
import org.junit.Test;
import quirks.QuirkLookup;

public class DelegatingHandlerCameraTest {
    @Test
    public void kind21BuildsACopyOtherKindsHoldTheQuirk() {
        ConfigOption a = new ConfigOption(), b = new ConfigOption();
        var src = MutableOptions.create();
        src.insertOption(a, REQUIRED, 1);
        src.insertOption(b, OPTIONAL, "x");
        var builder = new DelegatingHandler(21);
        builder.insertAllOptions(src);
        // The config is built before the later override, so it is expected to keep the original
        // values and priorities while the mutable config shows the new value.
        var built = builder.buildConfig().config;
        builder.getMutableConfig().insertOption(a, ALWAYS_OVERRIDE, 2);
        assertEquals(List.of(1, "x", REQUIRED, OPTIONAL), List.of(built.retrieveOption(a), built.retrieveOption(b), built.getOptionPriority(a), built.getOptionPriority(b)));
        assertEquals(2, builder.getMutableConfig().retrieveOption(a));
        assertNull(new DelegatingHandler(3).getTarget());
        var quirk = new androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk();
        // QuirkLookup.quirks is static, so it is cleared afterwards to keep the quirk from leaking
        // into other tests.
        QuirkLookup.quirks.add(quirk);
        assertSame(quirk, new DelegatingHandler(3).getTarget());
        QuirkLookup.quirks.clear();
    }
}
