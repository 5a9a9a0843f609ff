// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.SafeFuture: the future a Completer completes.
package futures;

import com.google.common.util.concurrent.AbstractFuture;

public final class AdapterFuture extends AbstractFuture<Object> {

    boolean complete(Object value) {
        return set(value);
    }

    boolean fail(Throwable error) {
        return setException(error);
    }
}
