/*
 * A Runnable wrapper, so a result computed on a worker thread can be posted to a handler and
 * answered on that handler's thread.
 */
package replies;

import io.flutter.plugin.common.MethodChannel;

/** Answers a call with its result. */
public final class ResultReply implements Runnable {
    private final Object result;
    private final MethodChannel.Result reply;

    public ResultReply(Object result, MethodChannel.Result reply) {
        this.result = result;
        this.reply = reply;
    }

    @Override
    public void run() {
        reply.success(result);
    }
}
