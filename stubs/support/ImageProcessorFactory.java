// Stand-in for ML Kit's TextRecognition (com.google.mlkit.vision.text.TextRecognition): makes a text recognizer client.
package support;

import detection.ImageDetector;
import options.DetectorOptions;

public final class ImageProcessorFactory {
    public static ImageDetector create(DetectorOptions options) {
        return new ImageDetector(options);
    }
}
