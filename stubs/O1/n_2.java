// Stand-in for Media3's DefaultTrackSelector.TrackInfo.Factory.
package O1;

import com.google.common.collect.ImmutableList;

public interface n_2 {
    ImmutableList<h_2> e(int rendererIndex, o1.Q_2 trackGroup, int[] formatSupports);
}
