// Stand-in for a camera_android_camerax Pigeon API class (R8 name): its registrar and instance manager.
package app.bridge;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    public final Registrar a = new Registrar();

    public static class Registrar {
        public InstanceManager c = new InstanceManager();
    }

    public static class InstanceManager {
        public final Map<Long, Object> instances = new HashMap<>();

        /** Registers an instance Dart created under Dart's identifier. */
        public void a(long identifier, Object instance) {
            // Overwrites a reused identifier; Pigeon's manager rejects one.
            instances.put(identifier, instance);
        }
    }
}
