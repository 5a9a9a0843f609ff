// Stand-in for Play services' OnSuccessListener (com.google.android.gms.tasks.OnSuccessListener).
package O4;

public interface e_2 {
    void b(Object result);
}
