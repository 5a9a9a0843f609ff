/*
 * Tests three roles of DelegatingHandler under Robolectric: menu presenter callbacks, routing of
 * permission results and notification permission replies. The menu test builds a root menu and a
 * submenu whose getRootMenu walks to the parent. It puts an open panel in slot 1 of the delegate's
 * panel array and records which callbacks reach the host activity. The permission test registers a
 * fragment by key and feeds result maps to the handler in order.
 */
package app.platform

import android.app.Activity
import android.app.Fragment
import android.view.Menu
import appcompat.*
import fragment.*
import io.flutter.plugin.common.MethodChannel
import menu.MenuModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DelegatingHandlerAndroidxTest {
    /**
     * Records each panel close and menu open that reaches the activity, with its feature id, so
     * the test can compare order and count.
     */
    class Host : Activity() {
        val seen = mutableListOf<Pair<Int, Menu>>()
        override fun onPanelClosed(featureId: Int, menu: Menu) { seen += featureId to menu }
        override fun onMenuOpened(featureId: Int, menu: Menu): Boolean { seen += featureId to menu; return true }
    }

    /**
     * A fake menu whose root is its parent when one is given, so a submenu and its root can be
     * told apart.
     */
    class M(private val parent: M?) : RoboMenu(), MenuModel {
        override fun getRootMenu(): MenuModel = parent ?: this
    }

    @Test
    fun menuPanelsCloseAndOpen() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val root = M(null)
        val sub = M(root)
        val panel = PanelFeatureState(0, root).apply { open = true }
        val delegate = CompatDelegate(host.window).apply { panels = arrayOf(null, panel) }
        val handler = DelegatingHandler(0, delegate)
        // Closing a submenu is expected to report the root, with feature id 0, to the host and to
        // close the panel that holds the root.
        handler.onCloseMenu(sub, false)
        assertEquals(listOf(0 to root), host.seen)
        assertFalse(panel.open)
        panel.open = true
        handler.onCloseMenu(root, false)
        assertFalse(panel.open)
        panel.open = true
        handler.onCloseMenu(root, true)
        handler.onCloseMenu(M(null), true)
        // Across the three closes above, only one more host callback is expected, leaving two
        // entries.
        assertEquals(2, host.seen.size)
        // With an action bar present, each submenu open returns true, but only one of the three is
        // expected to reach the host, as feature 108 with the root menu.
        delegate.hasActionBar = true
        assertTrue(handler.onOpenSubMenu(sub))
        assertTrue(handler.onOpenSubMenu(root))
        delegate.destroyed = true
        assertTrue(handler.onOpenSubMenu(root))
        assertEquals(listOf(0 to root, 0 to root, 108 to root), host.seen)
    }

    @Test
    fun permissionResultReachesOldestFragment() {
        val got = mutableListOf<Any>()
        val registry = FragmentRegistry()
        registry.store.active["f1"] = object : Fragment() {
            override fun onRequestPermissionsResult(code: Int, permissions: Array<String>, grants: IntArray) {
                got.add(listOf(code, permissions.toList(), grants.toList()))
            }
        }
        registry.launchedRequests.add(LaunchedRequest("f1", 7))
        registry.launchedRequests.add(LaunchedRequest("gone", 8))
        val handler = DelegatingHandler(0, registry)
        // Only the oldest launched request is served, so f1 gets code 7. A linked map keeps A
        // before B, which the expected names and grants (0 for true, -1 for false) rely on.
        handler.onActivityResult(linkedMapOf("A" to true, "B" to false))
        assertEquals(listOf(7, listOf("A", "B"), listOf(0, -1)), got.single())
        // The two later results deliver nothing to f1, and each is expected to leave one
        // FragmentManager log line.
        handler.onActivityResult(mapOf("A" to true))
        handler.onActivityResult(mapOf("A" to true))
        assertEquals(1, got.size)
        assertEquals(2, ShadowLog.getLogsForTag("FragmentManager").size)
    }

    @Test
    fun notificationPermissionAnswer() {
        val replies = mutableListOf<Any?>()
        val result = object : MethodChannel.Result {
            override fun success(r: Any?) { replies += r }
            override fun error(c: String, m: String?, d: Any?) { replies += c }
            override fun notImplemented() {}
        }
        // The wrapped result is expected to get true, then false, then the in-progress error code
        // from the third call.
        DelegatingHandler(0, result).run { H(true); H(false); r() }
        assertEquals(listOf(true, false, "permissionRequestInProgress"), replies)
    }
}
