// Stand-in for AndroidX Lifecycle's Observer (R8 name).
package androidx.lifecycle;

/**
 * Unlike Observer, declares no onChanged.
 */
public interface B_2 {
}
