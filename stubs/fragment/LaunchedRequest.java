// Stand-in for AndroidX FragmentManager.LaunchedFragmentInfo: who asked, with which request code.
package fragment;

public class LaunchedRequest {
    public final String who;
    public final int requestCode;

    public LaunchedRequest(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
