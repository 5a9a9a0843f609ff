// Stand-in for Media3's MediaSource.MediaPeriodId.
package items;

public class Item {
}
