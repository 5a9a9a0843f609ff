// Stand-in for Media3's Player (the same object DispatchTask reads as control.CameraInfo).
package environment;

public interface Environment extends control.CameraInfo {
}
