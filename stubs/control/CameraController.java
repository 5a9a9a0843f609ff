// Stand-in for Media3's MediaPeriodQueue (state = its analytics collector).
package control;

public class CameraController {
    public final state.CameraState state;

    public CameraController(state.CameraState state) {
        this.state = state;
    }
}
