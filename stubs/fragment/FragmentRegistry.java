// Stand-in for AndroidX FragmentManager: its queue of launched permission requests and its fragment store.
package fragment;

import java.util.ArrayDeque;
import java.util.Deque;

public class FragmentRegistry {
    public final Deque<LaunchedRequest> launchedRequests = new ArrayDeque<>();
    public final FragmentStore store = new FragmentStore();
}
