// Stand-in for Play services' TaskExecutors (com.google.android.gms.tasks.TaskExecutors): MAIN runs each command on the main thread.
package steps;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class StepExecutors {
    public static final Executor MAIN = command -> new Handler(Looper.getMainLooper()).post(command);
}
