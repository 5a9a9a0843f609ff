// Stand-in for the state a credentials Play-services task lambda captures: the caller's executor and callback.
package Q0;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class c_2 {
    public final Executor executor;
    public final Consumer<Object> callback;

    public c_2(Executor executor, Consumer<Object> callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
