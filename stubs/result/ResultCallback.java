// Stand-in for AndroidX Activity's ActivityResultCallback (androidx.activity.result).
package result;

public interface ResultCallback {
    void onActivityResult(Object result);
}
