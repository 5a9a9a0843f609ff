// Stand-in for ML Kit's BarcodeScanning (com.google.mlkit.vision.barcode.BarcodeScanning): makes a barcode scanner client.
package support;

import config.ProcessorOptions;
import processing.ImageProcessor;

public final class ProcessorFactory {
    public static ImageProcessor create(ProcessorOptions options) {
        return new ImageProcessor(options);
    }
}
