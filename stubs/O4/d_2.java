// Stand-in for Play services' OnFailureListener (com.google.android.gms.tasks.OnFailureListener).
package O4;

public interface d_2 {
    void A(Exception error);
}
