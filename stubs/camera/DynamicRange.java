// Stand-in for CameraX's DynamicRange (androidx.camera.core.DynamicRange).
package camera;

public final class DynamicRange {

    public final int encoding;
    public final int bitDepth;

    public DynamicRange(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    @Override
    public String toString() {
        return "DynamicRange@" + encoding + "/" + bitDepth;
    }
}
