// Stand-in for CameraX's VideoEncoderConfig.Builder.
package codec;

import android.util.Size;
import camera.DynamicRange;

public final class CodecInfoBuilder {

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

    public CodecInfo build() {
        // Unset fields stay null or zero, unlike CameraX's AutoValue builder, which throws
        // IllegalStateException for a missing required property.
        CodecInfo info = new CodecInfo();
        info.name = name;
        info.mime = mime;
        info.height = height;
        info.width = width;
        info.bitrate = bitrate;
        info.dataSpace = dataSpace;
        info.fps = fps;
        info.colorStandard = colorStandard;
        info.colorRange = colorRange;
        info.colorTransfer = colorTransfer;
        return info;
    }

    /** A config for the size and rate; 10-bit HLG gets the BT.2020 HLG data space, anything else DEFAULT. */
    public static CodecInfo of(String name, String mime, Size size, int fps, int bitrate, DynamicRange range) {
        CodecInfoBuilder builder = new CodecInfoBuilder();
        builder.name = name;
        builder.mime = mime;
        builder.width = size.getWidth();
        builder.height = size.getHeight();
        builder.fps = fps;
        builder.bitrate = bitrate;
        builder.dataSpace = range.a == 3 && range.b == 10 ? new CodecDataSpace(6, 7, 2) : CodecDataSpace.DEFAULT;
        return builder.build();
    }
}
