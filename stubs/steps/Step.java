// Stand-in for Play services' continueWith listener (com.google.android.gms.tasks): when the task completes, runs the continuation on the executor and completes the next task with its answer.
package steps;

import java.util.concurrent.Executor;

public final class Step implements Pipeline.Listener {
    private final Executor executor;
    private final Pipeline.Continuation continuation;
    private final Pipeline next;

    public Step(Executor executor, Pipeline.Continuation continuation, Pipeline next) {
        this.executor = executor;
        this.continuation = continuation;
        this.next = next;
    }

    @Override
    public void onComplete(Pipeline task) {
        executor.execute(() -> {
            try {
                // A thrown RuntimeExecutionException fails next as is; Play services unwraps its
                // cause.
                next.setResult(continuation.then(task));
            } catch (Exception e) {
                next.setFailure(e);
            }
        });
    }
}
