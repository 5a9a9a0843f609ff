// Stand-in for CameraX's SurfaceEdge.SettableSurface (R8 name; o = its completer).
package Z;

import futures.FutureCompleter;

public class m_2 {
    public FutureCompleter o;
}
