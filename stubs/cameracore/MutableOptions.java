// Stand-in for CameraX's MutableOptionsBundle (androidx.camera.core.impl.MutableOptionsBundle).
package cameracore;

public class MutableOptions extends ImmutableOptions {
    public static MutableOptions create() {
        return new MutableOptions();
    }

    public void insertOption(ConfigOption option, OptionPriority priority, Object value) {
        // Replaces any earlier value, unlike CameraX's MutableOptionsBundle, which keeps one value
        // per priority.
        values.put(option, value);
        priorities.put(option, priority);
    }
}
