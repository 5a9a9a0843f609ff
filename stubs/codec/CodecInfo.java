// Stand-in for CameraX's VideoEncoderConfig.
package codec;

/**
 * Fields are public and mutable, while CameraX's encoder config is immutable and made through a
 * builder.
 */
public final class CodecInfo {

    public String name;
    public String mime;
    public int height;
    public int width;
    public int bitrate;
    public CodecDataSpace dataSpace;
    public int fps;
    public int colorStandard;
    public int colorRange;
    public int colorTransfer;
}
