// Stand-in for AndroidX's Preconditions (androidx.core.util.Preconditions checkState / checkArgument).
package support;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Message comes first; AndroidX passes it second.
     */
    public static void check(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkArgument(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }
}
