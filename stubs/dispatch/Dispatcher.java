// Stand-in for CameraX's BufferProvider.State.
package dispatch;

public enum Dispatcher {
    ACTIVE,
    INACTIVE
}
