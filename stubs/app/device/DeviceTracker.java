// Stand-in for Media3's AudioCapabilitiesReceiver: the routed device and the route last selected for it.
package app.device;

import android.content.Context;
import android.media.AudioDeviceInfo;

import app.config.AudioConfig;

public class DeviceTracker {
    public final Context context;
    public final AudioConfig config;
    public AudioDeviceInfo currentDevice;
    public AudioDeviceInfo route;

    public DeviceTracker(Context context, AudioConfig config) {
        this.context = context;
        this.config = config;
    }

    public void update(AudioDeviceInfo route) {
        this.route = route;
    }
}
