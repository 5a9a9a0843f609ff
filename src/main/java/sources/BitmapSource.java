/*
 * Maps the scanner's results to their texts in the scanner's order; no results give an empty list.
 */
package sources;

import com.google.zxing.Result;

import processing.ImageProcessor;

import steps.Pipeline;

import java.util.ArrayList;
import java.util.List;

/**
 * The QR task's continuation: turns the scanner's results for the scanned image into the decoded
 * texts the Dart side gets.
 */
public final class BitmapSource implements Pipeline.Continuation {
    public BitmapSource(ImageProcessor processor, int width, int height) {
    }

    @Override
    public Object then(Pipeline task) throws Exception {
        List<String> texts = new ArrayList<>();
        // The task result must be a list of zxing Results; anything else throws ClassCastException
        // out of then.
        for (Object result : (List<?>) task.getResult()) {
            texts.add(((Result) result).getText());
        }
        return texts;
    }
}
