// Stand-in for ML Kit's TextRecognizer (com.google.mlkit.vision.text.TextRecognizer): recognizes text with tess4j and Debian's tesseract data.
package detection;

import imaging.ImageFrame;
import net.sourceforge.tess4j.Tesseract;
import options.DetectorOptions;
import steps.Pipeline;

import java.nio.ByteBuffer;

public final class ImageDetector {
    private final Tesseract tesseract = new Tesseract();

    public ImageDetector(DetectorOptions options) {
        tesseract.setDatapath("/usr/share/tesseract-ocr/5/tessdata");
        tesseract.setLanguage(options.language);
    }

    /** Recognizes the frame's text; the task's result is the text, its lines joined by newlines. */
    public synchronized Pipeline process(ImageFrame frame) {
        // Runs on the caller's thread and returns an already finished task, unlike ML Kit's
        // background processing.
        Pipeline task = new Pipeline();
        int[] pixels = frame.pixels();
        ByteBuffer gray = ByteBuffer.allocateDirect(pixels.length);
        for (int c : pixels) {
            gray.put((byte) ((((c >> 16) & 255) * 299 + ((c >> 8) & 255) * 587 + (c & 255) * 114) / 1000));
        }
        gray.flip();
        try {
            task.setResult(tesseract.doOCR(frame.width, frame.height, gray, 8, null, null).trim());
        } catch (Exception e) {
            task.setFailure(e);
        }
        return task;
    }
}
