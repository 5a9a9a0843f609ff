// Stand-in for Media3's DefaultAnalyticsCollector (its media-period queue tracker and player).
package state;

public class CameraState {
    public final playback.AudioPlayer player;
    public final environment.Environment environment;

    public CameraState(playback.AudioPlayer player, environment.Environment environment) {
        this.player = player;
        this.environment = environment;
    }
}
