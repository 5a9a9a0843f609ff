// Stand-in for CameraX's Futures (addCallback, nonCancellationPropagating).
package futureutils;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import futures.CompletionCallback;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FutureChains {

    private FutureChains() {
    }

    public static void addCallback(ListenableFuture<?> future, CompletionCallback callback, Executor executor) {
        future.addListener(() -> {
            Object value;
            try {
                value = Futures.getDone(future);
            } catch (ExecutionException e) {
                callback.onFailure(e.getCause());
                return;
            } catch (RuntimeException e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(value);
        }, executor);
    }

    public static ListenableFuture<?> propagate(ListenableFuture<?> future) {
        return Futures.nonCancellationPropagating(future);
    }
}
