// Stand-in for AndroidX Fragment's FragmentStore: the active fragments by their "who" key.
package fragment;

import android.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentStore {
    public final Map<String, Fragment> active = new HashMap<>();

    public Fragment findByWho(String who) {
        // Only top-level fragments are searched; AndroidX also looks through child fragments.
        return active.get(who);
    }
}
