// Stand-in for CameraX video's compat Api29Impl (AudioRecord recording callbacks).
package media;

import android.media.AudioRecord;
import audio.AudioRouteCallback;
import java.util.concurrent.Executor;

public final class AudioManagerCompat {

    private AudioManagerCompat() {
    }

    public static void register(AudioRecord record, Executor executor, AudioRouteCallback callback) {
        record.registerAudioRecordingCallback(executor, callback);
    }

    public static void unregister(AudioRecord record, AudioRouteCallback callback) {
        record.unregisterAudioRecordingCallback(callback);
    }
}
