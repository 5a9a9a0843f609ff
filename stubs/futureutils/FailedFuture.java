// Stand-in for CameraX's ImmediateFuture.ImmediateFailedFuture.
package futureutils;

import com.google.common.util.concurrent.AbstractFuture;

public final class FailedFuture extends AbstractFuture<Object> {

    public FailedFuture(int kind, Throwable error) {
        setException(error);
    }
}
