// Stand-in for CameraX's DynamicRange (androidx.camera.core.DynamicRange).
package camera;

/**
 * Equality is by identity here, unlike CameraX's DynamicRange, which compares encoding and bit
 * depth.
 */
public final class DynamicRange {

    /** The encoding. */
    public final int a;
    /** The bit depth. */
    public final int b;

    public DynamicRange(int encoding, int bitDepth) {
        this.a = encoding;
        this.b = bitDepth;
    }

    @Override
    public String toString() {
        return "DynamicRange@" + a + "/" + b;
    }
}
