// Stand-in for Play services' Task (com.google.android.gms.tasks.Task): completes once with a result or a failure and hands itself to its queued listeners.
package steps;

import java.util.ArrayDeque;

public final class Pipeline {
    public final ListenerQueue listenerQueue = new ListenerQueue();
    public volatile Object result;
    public volatile Exception failure;
    private volatile boolean complete;

    public void setResult(Object result) {
        this.result = result;
        complete = true;
        flushIfComplete();
    }

    public void setFailure(Exception failure) {
        this.failure = failure;
        complete = true;
        flushIfComplete();
    }

    /** The result, or the failure thrown. */
    public Object getResult() throws Exception {
        // Unlike Play services, which throws IllegalStateException before completion and wraps
        // failures in RuntimeExecutionException, this returns null early and throws the failure
        // itself.
        if (failure != null) throw failure;
        return result;
    }

    /** Once complete, hands the task to each queued listener, once. */
    public void flushIfComplete() {
        while (complete) {
            Listener next;
            synchronized (listenerQueue) {
                next = listenerQueue.poll();
            }
            if (next == null) return;
            next.onComplete(this);
        }
    }

    /** addOnCompleteListener: the listener runs on the main thread once the task is complete. */
    public void addListener(Listener listener) {
        listenerQueue.enqueue(task -> StepExecutors.MAIN.execute(() -> listener.onComplete(task)));
        flushIfComplete();
    }

    public interface Listener {
        void onComplete(Pipeline task);
    }

    public interface Continuation {
        Object then(Pipeline task) throws Exception;
    }

    public static final class ListenerQueue extends ArrayDeque<Listener> {
        public synchronized void enqueue(Listener listener) {
            add(listener);
        }
    }
}
