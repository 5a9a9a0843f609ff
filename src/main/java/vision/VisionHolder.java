/*
 * Holds the handler document-vision replies are posted on, plus static steps: decodeScaled turns
 * uploaded bytes into a bounded bitmap, detect proposes a quad on it, toFloats checks a quad sent
 * back from Dart, and render warps the image inside that quad into an upright JPEG. Quads are
 * fractions, so they do not depend on the pixel size of the bitmap they were found on.
 */
package vision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The document vision channel: the handler its replies are posted on, and its image work. A quad
 * is [x0, y0, x1, y1, x2, y2, x3, y3]: the top-left, top-right, bottom-right and bottom-left
 * corners as fractions of the image's width and height.
 */
public final class VisionHolder {
    public final Handler handler;

    public VisionHolder(Handler handler) {
        this.handler = handler;
    }

    /** Decodes the bytes, subsampled by powers of two until the longer side is at most maxSide. */
    public static Bitmap decodeScaled(int maxSide, byte[] bytes) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // A 4000 x 3000 image with maxSide 1000 tries 1, 2, then stops at 4, since 4000 / 4 = 1000
        // is not above the limit, giving about 1000 x 750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // Bytes that are no image end here with an IllegalArgumentException instead of a bitmap.
        if (bitmap == null) {
            throw new IllegalArgumentException("unreadable image");
        }
        return bitmap;
    }

    /**
     * Finds a light document on a darker background: of the pixels lighter than the midpoint of
     * the image's luminance range, the one furthest toward each corner. Returns the quad, or null
     * when the image has too little contrast to hold a document.
     */
    public static Object detect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] luma = new int[width * height];
        bitmap.getPixels(luma, 0, width, 0, 0, width, height);
        int min = 255;
        int max = 0;
        for (int i = 0; i < luma.length; i++) {
            int c = luma[i];
            // Weights summing to 1000 keep luma in 0 to 255: white gives 255, pure red 76; alpha
            // is ignored.
            luma[i] = (((c >> 16) & 255) * 299 + ((c >> 8) & 255) * 587 + (c & 255) * 114) / 1000;
            min = Math.min(min, luma[i]);
            max = Math.max(max, luma[i]);
        }
        if (max - min < 32) {
            return null;
        }
        // Corner k is the light pixel with the largest signX[k] * x + signY[k] * y.
        int[] signX = {-1, 1, 1, -1};
        int[] signY = {-1, -1, 1, 1};
        int[] best = new int[4];
        int[] score = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Doubling avoids a fractional midpoint: with min 40 and max 200 a pixel is light
                // above 120. The brightest pixel always passes, so every corner gets a pixel.
                if (luma[y * width + x] * 2 > min + max) {
                    for (int k = 0; k < 4; k++) {
                        // k = 0 rewards the smallest x + y (top-left), k = 2 the largest; strict >
                        // keeps the first pixel met in row order on ties.
                        int s = signX[k] * x + signY[k] * y;
                        if (s > score[k]) {
                            score[k] = s;
                            best[k] = y * width + x;
                        }
                    }
                }
            }
        }
        List<Double> quad = new ArrayList<>();
        for (int k = 0; k < 4; k++) {
            // best[k] % width is the column and best[k] / width the row; the 0.5 takes the pixel
            // centre, so column 0 of 100 gives 0.005.
            quad.add((best[k] % width + 0.5) / width);
            quad.add((best[k] / width + 0.5) / height);
        }
        return quad;
    }

    /** The quad as floats, or null when the value is not a list of eight numbers. */
    public static float[] toFloats(Object value) {
        if (!(value instanceof List) || ((List<?>) value).size() != 8) {
            return null;
        }
        float[] quad = new float[8];
        for (int i = 0; i < 8; i++) {
            Object n = ((List<?>) value).get(i);
            if (!(n instanceof Number)) {
                return null;
            }
            quad[i] = ((Number) n).floatValue();
        }
        return quad;
    }

    /**
     * Warps the quad to an upright rectangle as wide and high as its longer opposite edges, turns
     * it clockwise by quarterTurns (negative turns counter-clockwise) and returns it as JPEG bytes.
     */
    public static Object render(Bitmap bitmap, float[] quad, int quarterTurns) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        double[] p = new double[8];
        for (int i = 0; i < 8; i++) {
            // Even entries are x fractions scaled by width, odd ones y by height: 0.1 of a
            // 1000-wide image is x = 100.
            p[i] = quad[i] * (i % 2 == 0 ? width : height);
        }
        // Width takes the longer of the top (corner 0 to 1) and bottom (3 to 2) edges, height the
        // longer of left and right: a 300 top and 280 bottom give 300.
        int outWidth = (int) Math.round(Math.max(Math.hypot(p[2] - p[0], p[3] - p[1]), Math.hypot(p[4] - p[6], p[5] - p[7])));
        int outHeight = (int) Math.round(Math.max(Math.hypot(p[6] - p[0], p[7] - p[1]), Math.hypot(p[4] - p[2], p[5] - p[3])));
        // The projective map from the unit square (u, v) onto the quad, corners in quad order.
        double dx1 = p[2] - p[4], dx2 = p[6] - p[4], dx3 = p[0] - p[2] + p[4] - p[6];
        double dy1 = p[3] - p[5], dy2 = p[7] - p[5], dy3 = p[1] - p[3] + p[5] - p[7];
        // For the upright rectangle 0,0 100,0 100,50 0,50, dx3 and dy3 vanish, so g = h = 0, a =
        // 100, e = 50 and the map is x = 100u, y = 50v; any parallelogram likewise gives g = h =
        // 0.
        double den = dx1 * dy2 - dx2 * dy1;
        double g = (dx3 * dy2 - dx2 * dy3) / den;
        double h = (dx1 * dy3 - dx3 * dy1) / den;
        double a = p[2] - p[0] + g * p[2], b = p[6] - p[0] + h * p[6];
        double d = p[3] - p[1] + g * p[3], e = p[7] - p[1] + h * p[7];
        // Normalises any count to 0 to 3: -1 becomes 3 and 5 becomes 1.
        int turns = (quarterTurns % 4 + 4) % 4;
        // Odd turns swap the output's sides: a 300 x 200 warp turned once is 200 wide and 300
        // high.
        int w = turns % 2 == 0 ? outWidth : outHeight;
        int ht = turns % 2 == 0 ? outHeight : outWidth;
        int[] source = new int[width * height];
        bitmap.getPixels(source, 0, width, 0, 0, width, height);
        int[] out = new int[w * ht];
        for (int j = 0; j < ht; j++) {
            for (int i = 0; i < w; i++) {
                double s = (i + 0.5) / w;
                double t = (j + 0.5) / ht;
                // (s, t) in the turned image back to (u, v) in the upright one.
                double u = turns == 0 ? s : turns == 1 ? t : turns == 2 ? 1 - s : 1 - t;
                double v = turns == 0 ? t : turns == 1 ? 1 - s : turns == 2 ? 1 - t : s;
                double z = g * u + h * v + 1;
                // Nearest-pixel sampling by truncation, clamped so corners outside the image
                // repeat its edge pixels.
                int x = Math.min(width - 1, Math.max(0, (int) ((a * u + b * v + p[0]) / z)));
                int y = Math.min(height - 1, Math.max(0, (int) ((d * u + e * v + p[1]) / z)));
                out[j * w + i] = source[y * width + x];
            }
        }
        Bitmap rendered = Bitmap.createBitmap(out, w, ht, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        rendered.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // Only the JPEG bytes leave; the input bitmap is not recycled here and stays the caller's
        // to free.
        rendered.recycle();
        return bytes.toByteArray();
    }
}
