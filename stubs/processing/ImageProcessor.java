// Stand-in for ML Kit's BarcodeScanner (com.google.mlkit.vision.barcode.BarcodeScanner): scans with ZXing core.
package processing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import config.ProcessorOptions;
import imaging.ImageFrame;
import steps.Pipeline;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public final class ImageProcessor implements Closeable {
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    public ImageProcessor(ProcessorOptions options) {
        // Only the QR bit narrows ZXing's formats; with any other requested format every format is
        // still scanned, unlike ML Kit.
        if ((options.formats & 256) != 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    /** Scans the frame; the task's result is the list of ZXing results, empty when none is found. */
    public Pipeline process(ImageFrame frame) {
        // The task is settled before it is returned, while ML Kit completes it asynchronously.
        Pipeline task = new Pipeline();
        try {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(frame.width, frame.height, frame.pixels())));
            task.setResult(Arrays.asList(new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image, hints)));
        } catch (NotFoundException e) {
            task.setResult(Collections.emptyList());
        } catch (Exception e) {
            task.setFailure(e);
        }
        return task;
    }

    @Override
    public void close() {
    }
}
