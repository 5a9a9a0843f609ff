// Stand-in for CameraX's VideoEncoderDataSpace (color standard, transfer, range).
package codec;

public final class CodecDataSpace {

    public static final CodecDataSpace DEFAULT = new CodecDataSpace(0, 0, 0);
    // The data space MediaCodecDefaultDataSpaceQuirk suggests: BT.709, SDR video, limited range.
    public static final CodecDataSpace OVERRIDE = new CodecDataSpace(1, 3, 2);

    public final int standard;
    public final int transfer;
    public final int range;

    public CodecDataSpace(int standard, int transfer, int range) {
        this.standard = standard;
        this.transfer = transfer;
        this.range = range;
    }
}
