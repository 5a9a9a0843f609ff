// Stand-in for AppCompat's AppCompatDelegateImpl: the window's panels and their close callbacks.
package appcompat;

import android.view.Menu;
import android.view.Window;

public class CompatDelegate {
    public final Window window;
    public PanelFeatureState[] panels;
    public boolean hasActionBar;
    public boolean destroyed;

    public CompatDelegate(Window window) {
        this.window = window;
    }

    /** Tells the window callback, once, that an open panel closed, unless the delegate is destroyed. */
    public void callOnPanelClosed(int featureId, PanelFeatureState panel, Menu menu) {
        Window.Callback callback = window.getCallback();
        if (panel.open && !destroyed && callback != null) {
            panel.open = false;
            callback.onPanelClosed(featureId, menu);
        }
    }

    public void closePanel(PanelFeatureState panel, boolean doCallback) {
        if (doCallback) {
            callOnPanelClosed(panel.featureId, panel, panel.menu);
        }
        // Only the open flag is cleared, unlike AppCompat, which also removes the panel's view and
        // resets its prepared state.
        panel.open = false;
    }
}
