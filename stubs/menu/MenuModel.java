// Stand-in for AppCompat's MenuBuilder (androidx.appcompat.view.menu): a Menu that knows its root menu.
package menu;

import android.view.Menu;

public interface MenuModel extends Menu {
    /** A root menu returns itself, a submenu the root of its parent. */
    MenuModel getRootMenu();
}
