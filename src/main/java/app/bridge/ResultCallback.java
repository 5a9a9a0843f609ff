/*
 * Serves two roles chosen by constructor: the three-argument QR form is driven through onComplete,
 * the encoder form through m, and each leaves the other's fields null, so an instance works only
 * through its own method.
 */
package app.bridge;

import android.graphics.Bitmap;

import camera.CaptureSurfaceRequest;

import codec.CodecInfo;

import encoder.Encoder;

import futures.FutureCompleter;

import io.flutter.plugin.common.MethodChannel;

import processing.ImageProcessor;

import recorder.EncoderSession;

import replies.ErrorReply;

import steps.Pipeline;

/**
 * The QR task's completion listener (on the main thread): frees the bitmap and the scanner, then
 * replies the decoded texts, or error code 2. Built with an encoder session, it is CameraX's
 * VideoEncoderSession.configure resolver instead.
 */
public final class ResultCallback implements Pipeline.Listener, t0.j {
    private Bitmap bitmap;
    private ImageProcessor processor;
    private MethodChannel.Result reply;
    private EncoderSession session;
    private CaptureSurfaceRequest request;
    private CodecInfo info;

    public ResultCallback(Bitmap bitmap, ImageProcessor processor, MethodChannel.Result reply) {
        this.bitmap = bitmap;
        this.processor = processor;
        this.reply = reply;
    }

    public ResultCallback(EncoderSession session, CaptureSurfaceRequest request, CodecInfo info) {
        this.session = session;
        this.request = request;
        this.info = info;
    }

    @Override
    public void onComplete(Pipeline task) {
        // Both resources are freed before replying, whatever the outcome, so neither outlives the
        // task.
        bitmap.recycle();
        processor.close();
        if (task.failure == null) {
            reply.success(task.result);
        } else {
            // Code 2 replies qr_scan_failed; the failure itself is not sent to Dart.
            new ErrorReply(reply, 2).run();
        }
    }

    /** Creates the encoder, provides its surface to the request, then completes with the encoder. */
    @Override
    public Object m(FutureCompleter completer) {
        Encoder encoder = session.factory.create(session.encoderExecutor, info);
        // Stored on the session before the surface goes out and before completion, so whoever
        // either step wakes finds the encoder set.
        session.encoder = encoder;
        request.completer.set(encoder.surface());
        completer.set(encoder);
        // This string only labels the future; the value it completes with is the encoder set
        // above.
        return "ConfigureVideoEncoderFuture " + session;
    }
}
