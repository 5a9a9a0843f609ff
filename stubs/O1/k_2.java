// Stand-in for Media3's DefaultTrackSelector.Parameters.
package O1;

/**
 * Holds none of the Parameters settings.
 */
public class k_2 {
}
