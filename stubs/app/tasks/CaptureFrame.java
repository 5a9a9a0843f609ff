// Stand-in for an unidentified library's captured frame (DispatchTask kind 0).
package app.tasks;

public class CaptureFrame {
}
