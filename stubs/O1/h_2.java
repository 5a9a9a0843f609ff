// Stand-in for Media3's DefaultTrackSelector.ImageTrackInfo.
package O1;

/**
 * Holds only the constructor arguments, while Media3's ImageTrackInfo also works out its selection
 * eligibility and ranks tracks for selection.
 */
public class h_2 {
    public final int rendererIndex;
    public final o1.Q_2 group;
    public final int trackIndex;
    public final k_2 parameters;
    public final int support;

    public h_2(int rendererIndex, o1.Q_2 group, int trackIndex, k_2 parameters, int support) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.support = support;
    }
}
