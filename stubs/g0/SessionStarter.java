// Stand-in for the two resolvers in CameraX's VideoEncoderSession.configure: 0 keeps the ready-to-release
// completer, 1 the released completer.
package g0;

import futures.FutureCompleter;
import recorder.EncoderSession;

public final class SessionStarter implements t0.j {

    private final EncoderSession session;
    private final int kind;

    public SessionStarter(EncoderSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public Object m(FutureCompleter completer) {
        if (kind == 0) {
            session.readyCompleter = completer;
            return "ReadyToReleaseFuture " + session;
        }
        session.releasedCompleter = completer;
        return "ReleasedFuture " + session;
    }
}
