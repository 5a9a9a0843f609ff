/*
 * Small string helpers for toString output and state names.
 */
package g0;

/**
 * Shared string helpers: the tail of a toString and a message with a number after its prefix.
 */
public final class StateNames {
    /**
     * Returns the whole builder's text: a builder holding "id=" with 3 and ")" gives "id=3)".
     */
    public static String appendField(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String format(int value, String prefix) {
        return prefix + value;
    }

    /** The name of an unboxed VideoEncoderSession state (ordinal + 1; 0 is null). */
    public static String nameOf(int state) {
        // For example 4 gives READY; 0 and anything outside 1 to 5 give "null".
        switch (state) {
            case 1: return "NOT_INITIALIZED";
            case 2: return "INITIALIZING";
            case 3: return "PENDING_RELEASE";
            case 4: return "READY";
            case 5: return "RELEASED";
            default: return "null";
        }
    }
}
