// Stand-in for Play services' TaskCompletionSource (com.google.android.gms.tasks.TaskCompletionSource).
package tasks;

public class TaskSource {
}
