// Stand-in for CameraX's AudioStreamImpl.AudioRecordingApi29Callback: tells the sink when this recording is silenced.
package audio;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import java.util.List;

public final class AudioRouteCallback extends AudioManager.AudioRecordingCallback {

    private final AudioStream stream;

    public AudioRouteCallback(AudioStream stream) {
        this.stream = stream;
    }

    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        for (AudioRecordingConfiguration config : configs) {
            if (config.getClientAudioSessionId() == stream.context.getAudioSessionId() && stream.sink != null) {
                boolean silenced = config.isClientSilenced();
                stream.callbackExecutor.execute(() -> stream.sink.onSilenceStateChanged(silenced));
            }
        }
    }
}
