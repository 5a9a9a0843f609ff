// Stand-in for CameraX's OpenGlRenderer: init(dynamicRange) once; a renderer without a GL context here.
package range;

import camera.DynamicRange;

public class GlRenderer {

    public DynamicRange dynamicRange;

    public void apply(DynamicRange range) {
        if (dynamicRange != null) {
            throw new IllegalStateException("OpenGlRenderer is already initialized");
        }
        // This only records the range; no GL setup happens here.
        dynamicRange = range;
    }
}
