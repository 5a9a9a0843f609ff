/*
 * A Robolectric test of how the audio route follows the device that is currently in use. A
 * built-in speaker is registered with the AudioManager shadow, while a wired headset is set as the
 * tracker's current device without being registered. The listener is then fed add and remove
 * callbacks: the route must stay on the headset while it is current and fall back to the speaker
 * once the headset is removed.
 */
package app.audio;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import app.config.AudioConfig;
import app.device.DeviceTracker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class AudioDeviceRouteTest {
    @Test
    public void routeFollowsTheDeviceInUse() {
        Context context = RuntimeEnvironment.getApplication();
        AudioDeviceInfo speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
        // The speaker is the only output the AudioManager reports, so it is the only fallback left
        // when the current device goes away.
        shadowOf(context.getSystemService(AudioManager.class)).addOutputDevice(speaker, false);
        DeviceTracker tracker = new DeviceTracker(context, new AudioConfig());
        // The headset is assigned directly as the current device; it never appears among the
        // AudioManager outputs.
        tracker.currentDevice = headset;
        AudioDeviceListener listener = new AudioDeviceListener(1, tracker);

        listener.onAudioDevicesAdded(new AudioDeviceInfo[] {speaker});
        // Adding a device that is not the current one leaves the route on the headset.
        assertSame(headset, tracker.route);
        listener.onAudioDevicesRemoved(new AudioDeviceInfo[] {speaker});
        // Removing a device that is not the current one changes nothing either.
        assertSame(headset, tracker.route);
        listener.onAudioDevicesRemoved(new AudioDeviceInfo[] {headset});
        assertNull(tracker.currentDevice);
        // Once the current device is removed, it is cleared and the route moves to the speaker,
        // the only reported output.
        assertSame(speaker, tracker.route);
    }
}
