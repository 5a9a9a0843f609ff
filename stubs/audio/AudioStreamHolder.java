// Stand-in for CameraX's BufferedAudioStream (its AudioStreamImpl).
package audio;

public final class AudioStreamHolder {

    public final AudioStream stream;

    public AudioStreamHolder(AudioStream stream) {
        this.stream = stream;
    }
}
