// Stand-in for Media3's Timeline.Period (scratch period of the queue tracker).
package environment;

public class AudioConfig {
}
