// Stand-in for CameraX's SurfaceProcessorNode output re-sender (createAndSendSurfaceOutput).
package messaging;

import java.util.Map;
import range.ChangeSource;

public interface EntryHandler {
    void handle(ChangeSource edge, Map.Entry entry);
}
