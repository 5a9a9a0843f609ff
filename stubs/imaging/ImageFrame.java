// Stand-in for ML Kit's InputImage (com.google.mlkit.vision.common.InputImage): a bitmap to scan and its size.
package imaging;

import android.graphics.Bitmap;

public final class ImageFrame {
    public final Bitmap bitmap;
    public final int width;
    public final int height;

    private ImageFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    /**
     * Takes no rotation, unlike ML Kit's InputImage.fromBitmap(bitmap, rotationDegrees).
     */
    public static ImageFrame of(Bitmap bitmap) {
        return new ImageFrame(bitmap);
    }

    /** The ARGB pixels, row by row. */
    public int[] pixels() {
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
