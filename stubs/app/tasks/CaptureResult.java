// Stand-in for an unidentified library's capture result: an id and an optional frame (DispatchTask kind 0).
package app.tasks;

public record CaptureResult(Object id, CaptureFrame frame) {
}
