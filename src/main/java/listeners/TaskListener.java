/*
 * Completes a recognize call on the main thread once its pipeline finishes; unlike the QR listener
 * it has only a bitmap to free.
 */
package listeners;

import android.graphics.Bitmap;

import io.flutter.plugin.common.MethodChannel;

import replies.ErrorReply;

import steps.Pipeline;

/**
 * Kind 15: the recognize task's completion listener (on the main thread): frees the bitmap, then
 * replies the recognized text, or error code 1.
 */
public final class TaskListener implements Pipeline.Listener {
    private final Bitmap bitmap;
    private final MethodChannel.Result reply;

    public TaskListener(int kind, Bitmap bitmap, MethodChannel.Result reply) {
        this.bitmap = bitmap;
        this.reply = reply;
    }

    @Override
    public void onComplete(Pipeline task) {
        // Freed before replying in both outcomes; the failure detail stays native, and Dart gets
        // only recognition_failed.
        bitmap.recycle();
        if (task.failure == null) {
            reply.success(task.result);
        } else {
            new ErrorReply(reply, 1).run();
        }
    }
}
