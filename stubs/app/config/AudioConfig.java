// Stand-in for Media3's AudioAttributes (androidx.media3.common.AudioAttributes).
package app.config;

public class AudioConfig {
}
