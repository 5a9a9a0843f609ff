// Stand-in for Media3's ListenerSet of AudioOutput listeners, as the release notice reaches it.
package release;

public interface ReleaseListener {
    void onReleased();
}
