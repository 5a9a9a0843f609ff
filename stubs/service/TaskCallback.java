// Stand-in for a Play services status-callback binder (IStatusCallback.Stub) that completes a task.
package service;

import android.os.Binder;
import tasks.TaskSource;

public class TaskCallback extends Binder {
    public final TaskSource source;

    // kind picks the merged callback; 0 is the status callback.
    public TaskCallback(TaskSource source, int kind) {
        // Ignores kind; never completes the task.
        this.source = source;
    }
}
