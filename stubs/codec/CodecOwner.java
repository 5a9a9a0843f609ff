// Stand-in for CameraX's EncoderImpl.MediaCodecCallback (its encoder).
package codec;

public final class CodecOwner {

    public final CodecSession codec;

    public CodecOwner(CodecSession codec) {
        this.codec = codec;
    }
}
