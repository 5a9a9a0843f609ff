// Stand-in for CameraX's Observable.Observer (of BufferProvider.State).
package cameraimpl;

public interface ExecutorKey {

    void onNewData(Object value);
}
