/*
 * Runs two DispatchTask variants: one loads an emoji font through a FontHolder on a single-thread
 * executor, the other ends a view transition. The emoji test first runs with no font provider. It
 * then registers a system provider for the LOAD_EMOJI_FONT intent and checks that the load runs
 * once on the executor, which then shuts down.
 */
package app.tasks

import android.content.Intent
import android.content.pm.*
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import compat.EmojiCallback
import fonts.FontHolder
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import transition.*

@RunWith(RobolectricTestRunner::class)
class DispatchTaskAndroidxTest {
    private val context = RuntimeEnvironment.getApplication()
    // Each run needs its own one-thread pool because the task is expected to shut the pool down.
    private fun pool() = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())

    @Test
    fun emojiFontLoad() {
        val failures = mutableListOf<Throwable>()
        val callback = object : EmojiCallback() {
            override fun onLoaded(emojiFont: Typeface) {}
            override fun onFailed(throwable: Throwable) { synchronized(failures) { failures += throwable } }
        }
        val none = pool()
        // With no provider registered, the callback is expected to fail once and the pool to be
        // shut down.
        DispatchTask(FontHolder(context), callback, none, 10).run()
        assertEquals(1, failures.size)
        assertTrue(none.isShutdown)

        val provider = ProviderInfo().apply {
            authority = "fonts.test"
            packageName = "fonts.test"
            applicationInfo = ApplicationInfo().apply { flags = ApplicationInfo.FLAG_SYSTEM }
        }
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent("androidx.content.action.LOAD_EMOJI_FONT"), ResolveInfo().apply { providerInfo = provider })
        val executor = pool()
        DispatchTask(FontHolder(context), callback, executor, 10).run()
        // awaitTermination only returns true after the task's own shutdown, and one completed task
        // shows the load ran on the pool.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS))
        assertEquals(1, executor.completedTaskCount)
    }

    @Test
    fun transitionEnd() {
        val container = FrameLayout(context)
        val view = View(context)
        container.addView(view)
        // startViewTransition keeps the removed view attached to its parent until the transition
        // ends, which the task is expected to do.
        container.startViewTransition(view)
        container.removeView(view)
        assertSame(container, view.parent)
        val host = TransitionHost()
        val effect = TransitionHolder(host)
        host.effects += effect
        DispatchTask(container, view, effect, 15).run()
        assertNull(view.parent)
        assertTrue(host.completed)
    }
}
