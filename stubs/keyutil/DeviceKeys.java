// Stand-in for an unidentified library's key helper that wraps one device key (DispatchTask kinds 27/default).
package keyutil;

import java.util.Collections;
import java.util.List;
import keys.DeviceKey;

public final class DeviceKeys {
    public static List<DeviceKey> of(DeviceKey key) {
        return Collections.singletonList(key);
    }
}
