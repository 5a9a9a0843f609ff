// Stand-in for ML Kit's BarcodeScannerOptions (com.google.mlkit.vision.barcode.BarcodeScannerOptions): the barcode formats to scan for (256 is QR code).
package config;

public final class ProcessorOptions {
    public final int formats;

    public ProcessorOptions(int formats) {
        this.formats = formats;
    }
}
