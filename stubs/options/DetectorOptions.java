// Stand-in for ML Kit's TextRecognizerOptions (com.google.mlkit.vision.text.latin.TextRecognizerOptions): DEFAULT reads Latin script (tesseract's "eng").
package options;

public final class DetectorOptions {
    public static final DetectorOptions DEFAULT = new DetectorOptions("eng");

    public final String language;

    private DetectorOptions(String language) {
        this.language = language;
    }
}
