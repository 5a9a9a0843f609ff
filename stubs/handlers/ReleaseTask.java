// Stand-in for Media3's merged lambda that sends AudioOutput.Listener.onReleased (kind 23).
package handlers;

import release.ReleaseListener;

public final class ReleaseTask implements Runnable {
    public final int kind;
    private final ReleaseListener listeners;

    public ReleaseTask(int kind, ReleaseListener listeners) {
        this.kind = kind;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        listeners.onReleased();
    }
}
