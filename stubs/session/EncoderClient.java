// Stand-in for CameraX Recorder's merged callbacks; kind 12 is SetupVideoTask's video-encoder FutureCallback.
package session;

import encoder.Encoder;
import futures.CompletionCallback;
import recorder.EncoderSession;
import recorder.RecorderRef;
import support.Logger;

public final class EncoderClient implements CompletionCallback {

    private final RecorderRef ref;
    private final EncoderSession session;

    public EncoderClient(int kind, RecorderRef ref, EncoderSession session) {
        // kind is ignored, so every instance acts as the video-encoder callback.
        this.ref = ref;
        this.session = session;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.debug("Recorder", "VideoEncoder is created. " + result);
        if (result != null && ref.recorder.encoderSession == session) {
            ref.recorder.videoEncoder = (Encoder) result;
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Logger.warn("Recorder", "VideoEncoder Setup error: " + error);
    }
}
