// Stand-in for CameraX's EncoderCallback (onEncodeError, onEncodeStop).
package codec;

public interface CodecListener {

    void onFailure(CodecFailure failure);

    void onStop();
}
