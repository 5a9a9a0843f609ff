// Stand-in for CameraX's ProcessingRequest (R8 name; a = request id).
package O;

public class n_2 {
    public final int a;

    public n_2(int requestId) {
        this.a = requestId;
    }
}
