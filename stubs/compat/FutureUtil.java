// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.getFuture.
package compat;

import futures.AdapterFuture;
import futures.FutureCompleter;

public final class FutureUtil {

    private FutureUtil() {
    }

    public static AdapterFuture create(t0.j resolver) {
        FutureCompleter completer = new FutureCompleter();
        try {
            // The returned tag is dropped; AndroidX stores it as the future's tag.
            resolver.m(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer.future;
    }
}
