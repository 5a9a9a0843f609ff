// Stand-in for Media3's AudioCapabilities lookup for a routed device (the device itself, else the default output).
package app.routing;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import app.config.AudioConfig;

public final class AudioRouting {
    public static AudioDeviceInfo select(Context context, AudioConfig config, AudioDeviceInfo device) {
        if (device != null) {
            return device;
        }
        AudioDeviceInfo[] outputs = context.getSystemService(AudioManager.class).getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        return outputs.length > 0 ? outputs[0] : null;
    }
}
