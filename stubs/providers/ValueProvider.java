// Stand-in for javax.inject.Provider, as datatransport ships it.
package providers;

public interface ValueProvider {
    Object get();
}
