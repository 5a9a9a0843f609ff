/*
 * A Runnable so the error can be posted to a handler or run in place; each run answers the call
 * once, and a call's Result must be answered only once.
 */
package replies;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers a call with the Flutter error its code stands for: 1 the document text could not be
 * read, 2 the QR scan failed, 3 the QR image could not be decoded, 4 document vision failed.
 */
public final class ErrorReply implements Runnable {
    private final MethodChannel.Result reply;
    private final int code;

    public ErrorReply(MethodChannel.Result reply, int code) {
        this.reply = reply;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 1:
                reply.error("recognition_failed", "The document text could not be read.", null);
                break;
            case 2:
                reply.error("qr_scan_failed", "The QR scan failed.", null);
                break;
            case 3:
                reply.error("unreadable_image", "The image could not be decoded.", null);
                break;
            // Code 4 and any unknown code land here, so an unexpected code still reads as
            // document_vision_failed.
            default:
                reply.error("document_vision_failed", "The document could not be processed.", null);
                break;
        }
    }
}
