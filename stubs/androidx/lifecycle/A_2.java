// Stand-in for AndroidX Lifecycle's LiveData (R8 name; j = removeObserver).
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class A_2 {
    public final List<B_2> observers = new ArrayList<>();

    public void j(B_2 observer) {
        // Unlike LiveData, has no main-thread check.
        observers.remove(observer);
    }
}
