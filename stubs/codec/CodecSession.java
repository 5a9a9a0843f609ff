// Stand-in for CameraX's EncoderImpl: its state (1 CONFIGURED, 2 STARTED, 3 PAUSED, 4 STOPPING, 5 PENDING_START,
// 6 PENDING_START_PAUSED, 7 PENDING_RELEASE, 8 ERROR, 9 RELEASED), flags and codec.
package codec;

import android.media.MediaCodec;

public class CodecSession {

    public final String tag;
    public final MediaCodec mediaCodec;
    public final Object surface;
    public int state = 1;
    public boolean released;
    public boolean useStop;
    public boolean flushed;

    public CodecSession(String tag, MediaCodec mediaCodec, Object surface) {
        this.tag = tag;
        this.mediaCodec = mediaCodec;
        this.surface = surface;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** releaseInternal(): the codec is released for good. */
    public void finishRelease() {
        mediaCodec.release();
        setState(9);
    }

    /** reset(): the end-of-stream flags are cleared for the next start. */
    public void drain() {
        released = false;
        flushed = false;
    }

    /** start(). */
    public void resume() {
        setState(2);
    }

    /** pause(). */
    public void releaseCodec() {
        // Pauses from any state, unlike CameraX's EncoderImpl, which only pauses from the started
        // or pending-start states.
        setState(3);
    }
}
