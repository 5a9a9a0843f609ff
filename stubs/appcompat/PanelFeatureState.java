// Stand-in for AppCompat's AppCompatDelegateImpl.PanelFeatureState: one window panel and its menu.
package appcompat;

import menu.MenuModel;

public class PanelFeatureState {
    public final int featureId;
    public final MenuModel menu;
    public boolean open;

    public PanelFeatureState(int featureId, MenuModel menu) {
        this.featureId = featureId;
        this.menu = menu;
    }
}
