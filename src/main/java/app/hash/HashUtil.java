/*
 * Integer.hashCode leaves value as is: combine(5, 10, 31) = (10 + 5) * 31 = 465, and overflow
 * wraps.
 */
package app.hash;

/**
 * One step of a data-class hash: adds the field's hash to the running value, then multiplies.
 */
public final class HashUtil {
    public static int combine(int value, int acc, int multiplier) {
        return (acc + Integer.hashCode(value)) * multiplier;
    }
}
