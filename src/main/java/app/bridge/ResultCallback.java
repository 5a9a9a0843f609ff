package app.bridge;

import android.graphics.Bitmap;

import io.flutter.plugin.common.MethodChannel;

import processing.ImageProcessor;

import replies.ErrorReply;

import steps.Pipeline;

/**
 * The QR task's completion listener (on the main thread): frees the bitmap and the scanner, then
 * replies the decoded texts, or error code 2.
 */
public final class ResultCallback implements Pipeline.Listener {
    private final Bitmap bitmap;
    private final ImageProcessor processor;
    private final MethodChannel.Result reply;

    public ResultCallback(Bitmap bitmap, ImageProcessor processor, MethodChannel.Result reply) {
        this.bitmap = bitmap;
        this.processor = processor;
        this.reply = reply;
    }

    @Override
    public void onComplete(Pipeline task) {
        bitmap.recycle();
        processor.close();
        if (task.failure == null) {
            reply.success(task.result);
        } else {
            new ErrorReply(reply, 2).run();
        }
    }
}
