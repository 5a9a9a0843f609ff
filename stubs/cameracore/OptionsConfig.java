// Stand-in for CameraX's Config (androidx.camera.core.impl.Config) and its OptionPriority.
package cameracore;

import java.util.Set;

public interface OptionsConfig {
    Set<ConfigOption> listOptions();

    OptionPriority getOptionPriority(ConfigOption option);

    Object retrieveOption(ConfigOption option);

    enum OptionPriority { ALWAYS_OVERRIDE, REQUIRED, OPTIONAL }
}
