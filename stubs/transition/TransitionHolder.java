// Stand-in for AndroidX Fragment's DefaultSpecialEffectsController.AnimationEffect: the effect and the operation it runs for.
package transition;

public class TransitionHolder {
    public final Info host;

    public TransitionHolder(Object operation) {
        this.host = new Info(operation);
    }

    /** The effect's animation info; its target is the operation. */
    public static class Info {
        public final Object target;

        Info(Object target) {
            this.target = target;
        }
    }
}
