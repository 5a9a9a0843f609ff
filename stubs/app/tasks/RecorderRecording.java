// Stand-in for an unidentified library's recording that names its pending output (DispatchTask kind 0).
package app.tasks;

public class RecorderRecording {
    public RecorderHost host;
    public String pendingName;
}
