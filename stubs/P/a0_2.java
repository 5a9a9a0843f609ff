// Stand-in for CameraX's LiveDataObservable.fetchData body (R8 name, kind 2): completes with the current value or error.
package P;

import A2.z_2;
import futures.FutureCompleter;

public final class a0_2 implements Runnable {
    private final z_2 observable;
    private final FutureCompleter completer;

    public a0_2(int kind, z_2 observable, FutureCompleter completer) {
        this.observable = observable;
        this.completer = completer;
    }

    @Override
    public void run() {
        if (observable.b != null) {
            completer.setException(observable.b);
        } else {
            completer.set(observable.a);
        }
    }
}
