// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Resolver (attachCompleter, R8-renamed m).
package t0;

import futures.FutureCompleter;

public interface j {

    Object m(FutureCompleter completer);
}
