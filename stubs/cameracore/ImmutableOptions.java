// Stand-in for CameraX's OptionsBundle (androidx.camera.core.impl.OptionsBundle).
package cameracore;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ImmutableOptions implements OptionsConfig {
    final Map<ConfigOption, Object> values = new LinkedHashMap<>();
    final Map<ConfigOption, OptionPriority> priorities = new HashMap<>();

    public static ImmutableOptions from(OptionsConfig source) {
        ImmutableOptions copy = new ImmutableOptions();
        for (ConfigOption option : source.listOptions()) {
            copy.values.put(option, source.retrieveOption(option));
            copy.priorities.put(option, source.getOptionPriority(option));
        }
        return copy;
    }

    @Override
    public Set<ConfigOption> listOptions() {
        return Collections.unmodifiableSet(values.keySet());
    }

    @Override
    public OptionPriority getOptionPriority(ConfigOption option) {
        return priorities.get(option);
    }

    @Override
    public Object retrieveOption(ConfigOption option) {
        // A missing option gives null here, unlike CameraX's OptionsBundle, which throws
        // IllegalArgumentException.
        return values.get(option);
    }
}
