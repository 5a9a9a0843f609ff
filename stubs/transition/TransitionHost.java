// Stand-in for AndroidX Fragment's SpecialEffectsController.Operation: completes once its last effect finishes.
package transition;

import java.util.ArrayList;
import java.util.List;

public class TransitionHost {
    public final List<TransitionHolder> effects = new ArrayList<>();
    public boolean completed;

    public void finish(TransitionHolder effect) {
        if (effects.remove(effect) && effects.isEmpty()) {
            completed = true;
        }
    }
}
