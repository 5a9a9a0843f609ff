// Stand-in for CameraX's TakePictureManager.CaptureError (R8 name): request id and exception.
package O;

import J.f0_2;

public class e_2 {
    public final int a;
    public final f0_2 b;

    public e_2(int requestId, f0_2 exception) {
        this.a = requestId;
        this.b = exception;
    }
}
