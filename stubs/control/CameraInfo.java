// Stand-in for Media3's Player as DispatchTask reads it (current = getCurrentTimeline).
package control;

public interface CameraInfo {
    Object current();
}
