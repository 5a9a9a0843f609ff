// Stand-in for CameraX VideoEncoderSession.configure's resolver: create the encoder, provide its surface to the
// request, then complete with the encoder.
package g0;

import camera.CaptureSurfaceRequest;
import codec.CodecInfo;
import encoder.Encoder;
import futures.FutureCompleter;
import recorder.EncoderSession;

public final class EncoderConfigurer implements t0.j {

    private final EncoderSession session;
    private final CaptureSurfaceRequest request;
    private final CodecInfo info;

    public EncoderConfigurer(EncoderSession session, CaptureSurfaceRequest request, CodecInfo info) {
        this.session = session;
        this.request = request;
        this.info = info;
    }

    @Override
    public Object m(FutureCompleter completer) {
        Encoder encoder = session.factory.create(session.encoderExecutor, info);
        session.encoder = encoder;
        request.completer.set(encoder.surface());
        completer.set(encoder);
        return "ConfigureVideoEncoderFuture " + session;
    }
}
