// Stand-in for CameraX's Timebase (androidx.camera.core.impl.Timebase).
package cameraimpl;

public enum RecorderSession {
    UPTIME,
    REALTIME
}
