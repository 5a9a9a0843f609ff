// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Completer.
package futures;

public final class FutureCompleter {

    public final AdapterFuture future = new AdapterFuture();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.fail(error);
    }
}
