// Stand-in for AppCompat's MenuPresenter.Callback (androidx.appcompat.view.menu).
package menu;

public interface MenuCallback {
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuModel subMenu);
}
