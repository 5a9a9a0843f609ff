// Stand-in for CameraX's SurfaceOutputImpl (R8 name; E = its close-future completer).
package Z;

import futures.FutureCompleter;

public class o_2 {
    public FutureCompleter E;
}
