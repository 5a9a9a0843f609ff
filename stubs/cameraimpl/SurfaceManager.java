// Stand-in for an unidentified library's surface manager that binds and unbinds device keys (DispatchTask kinds 27/default).
package cameraimpl;

import completion.Completion;
import progress.ProgressListener;

public abstract class SurfaceManager {
    public abstract void bind(Object keys, Completion completion);

    public abstract void unbind(Object keys, ProgressListener listener);
}
