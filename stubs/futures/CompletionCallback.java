// Stand-in for CameraX's FutureCallback (androidx.camera.core.impl.utils.futures.FutureCallback).
package futures;

public interface CompletionCallback {

    void onSuccess(Object result);

    void onFailure(Throwable error);
}
