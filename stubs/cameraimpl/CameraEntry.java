// Stand-in for CameraX's CameraInfoInternal (camera id and camera-state live data).
package cameraimpl;

import androidx.lifecycle.A_2;

public interface CameraEntry {
    String cameraId();

    A_2 stateData();
}
