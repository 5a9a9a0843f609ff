// Stand-in for CameraX's Recorder.SetupVideoTask (its Recorder).
package recorder;

public final class RecorderRef {

    public final VideoRecorder recorder;

    public RecorderRef(VideoRecorder recorder) {
        this.recorder = recorder;
    }
}
