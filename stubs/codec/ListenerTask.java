// Stand-in for the merged method reference encoderCallback::onEncodeStop (kind 1).
package codec;

public final class ListenerTask implements Runnable {

    private final CodecListener listener;

    public ListenerTask(CodecListener listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStop();
    }
}
