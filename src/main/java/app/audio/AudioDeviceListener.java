/*
 * Audio device callback shared by two kinds of owner, picked by kind. With kind 0 the target is a
 * LiveAudioPlugin, which onAudioDevicesChanged tells about every addition or removal. With any
 * other kind the target is a DeviceTracker: its route is recomputed with AudioRouting.select from
 * the tracker's context, config and current device, and the result is passed to update.
 */
package app.audio;

import app.device.DeviceTracker;

import kotlin.collections.ArraysKt;

import app.routing.AudioRouting;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import kotlin.jvm.internal.Intrinsics;

public final class AudioDeviceListener extends AudioDeviceCallback {
    public final Object target;
    public final int kind;

    public AudioDeviceListener(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesAdded(AudioDeviceInfo[] devices) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(devices, "devices");
                ((LiveAudioPlugin) this.target).onAudioDevicesChanged();
                return;
            default:
                DeviceTracker tracker = (DeviceTracker) this.target;
                tracker.update(AudioRouting.select(tracker.context, tracker.config, tracker.currentDevice));
                return;
        }
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] devices) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(devices, "devices");
                ((LiveAudioPlugin) this.target).onAudioDevicesChanged();
                return;
            default:
                DeviceTracker tracker = (DeviceTracker) this.target;
                // A current device that was just removed is cleared before reselecting, so select
                // is never handed a device that has gone away. ArraysKt.contains matches with
                // equals.
                if (ArraysKt.contains(devices, tracker.currentDevice)) {
                    tracker.currentDevice = null;
                }

                tracker.update(AudioRouting.select(tracker.context, tracker.config, tracker.currentDevice));
        }
    }
}
