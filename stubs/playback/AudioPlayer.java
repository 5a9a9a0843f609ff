// Stand-in for Media3's DefaultAnalyticsCollector.MediaPeriodQueueTracker.
package playback;

import collect.ItemSnapshot;
import environment.AudioConfig;
import environment.Environment;
import items.Item;

public class AudioPlayer {
    public ItemSnapshot items;
    public Item current;
    public Item selected;
    public Item pending;
    public AudioConfig config = new AudioConfig();
    public Object timeline;

    // The player's period in the queue: the playing one while the queue holds it.
    public static Item create(Environment player, ItemSnapshot queue, Item playing, AudioConfig period) {
        // player and period are ignored; Media3 derives the current period from the player's
        // timeline position.
        return queue.contains(playing) ? playing : null;
    }

    public void refresh(Object timeline) {
        this.timeline = timeline;
    }
}
