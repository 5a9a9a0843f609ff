// Stand-in for CameraX's EncodeException.
package codec;

public final class CodecFailure extends Exception {

    public CodecFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
