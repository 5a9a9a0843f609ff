// Stand-in for CameraX's CaptureNode (R8 name): current request, onImageProxyAvailable and sendCaptureError.
package j5;

import O.e_2;

public abstract class n_2 {
    public Object t;

    public abstract void n(Object image);

    public abstract void p(e_2 error);
}
