/*
 * Ties live audio to the app's activity lifecycle: when the activity the plugin currently holds is
 * paused, the open window is closed with reason "BACKGROUND" and queued playback is flushed. Every
 * other callback only checks its arguments, and Intrinsics.checkNotNullParameter throws if one is
 * null.
 */
package app.audio;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final LiveAudioPlugin audioPlayer;

    public ActivityLifecycleListener(LiveAudioPlugin audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onActivityCreated(Activity a, Bundle bundle) {
        Intrinsics.checkNotNullParameter(a, "a");
    }

    @Override
    public final void onActivityDestroyed(Activity a) {
        Intrinsics.checkNotNullParameter(a, "a");
    }

    @Override
    public final void onActivityPaused(Activity a) {
        Intrinsics.checkNotNullParameter(a, "a");
        // The comparison is by reference, so a pause of any other activity in the same application
        // leaves audio untouched, as does a pause while the plugin holds no activity.
        if (a != audioPlayer.activity) {
            return;
        }

        audioPlayer.closeWindow("BACKGROUND");
        audioPlayer.flushPlayback();
    }

    @Override
    public final void onActivityResumed(Activity a) {
        Intrinsics.checkNotNullParameter(a, "a");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity a, Bundle state) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(state, "state");
    }

    @Override
    public final void onActivityStarted(Activity a) {
        Intrinsics.checkNotNullParameter(a, "a");
    }

    @Override
    public final void onActivityStopped(Activity a) {
        Intrinsics.checkNotNullParameter(a, "a");
    }
}
