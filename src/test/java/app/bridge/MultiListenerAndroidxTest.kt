/*
 * Robolectric tests of MultiListener as an input-content callback and as a view visitor. The
 * commit test feeds content through A6.b_2, wrapping an implementation whose n throws
 * SecurityException once `denied` is set. The receive-content listener on the view records each
 * payload and either consumes it or hands it back. The visitor test checks c against a list of
 * classes.
 */
package app.bridge

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.EditText
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class MultiListenerAndroidxTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun commitContent() {
        val uri = Uri.parse("content://media/image/1")
        val description = ClipDescription("image", arrayOf("image/png"))
        var denied = false
        val impl = object : J0.h_2 {
            override fun n() { if (denied) throw SecurityException("denied") }
            override fun B(): Any = InputContentInfo(uri, description)
            override fun A() = description
            override fun l() = uri
            override fun o(): Uri? = null
        }
        // The view under test; its receive-content listener accepts image types only.
        val view = n.t_2(context)
        val received = mutableListOf<ContentInfo>()
        var consume = true
        // Returning null consumes the payload, while returning it hands it back unconsumed;
        // `consume` switches between the two.
        view.setOnReceiveContentListener(arrayOf("image/*")) { _, p -> received += p; if (consume) null else p }
        val opts = Bundle().apply { putString("k", "v") }
        val listener = MultiListener(0, view)
        // Flag 1 and options {k=v}: the commit succeeds and delivers one payload with source
        // SOURCE_INPUT_METHOD.
        assertTrue(listener.onCommitContent(A6.b_2(impl), 1, opts))
        val payload = received.single()
        assertEquals(uri, payload.clip.getItemAt(0).uri)
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, payload.source)
        assertEquals("v", payload.extras!!.getString("k"))
        // The delivered extras carry the input content info, but the caller's Bundle is left
        // without that key, so the extras are a separate Bundle.
        assertNotNull(payload.extras!!.getParcelable<InputContentInfo>("androidx.core.view.extra.INPUT_CONTENT_INFO"))
        assertFalse(opts.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"))
        consume = false
        // A payload handed back unconsumed makes the commit answer false.
        assertFalse(listener.onCommitContent(A6.b_2(impl), 0, null))
        denied = true
        // With n throwing SecurityException, the commit answers false and nothing reaches the
        // view, so the payload count stays at two.
        assertFalse(listener.onCommitContent(A6.b_2(impl), 1, null))
        assertEquals(2, received.size)
    }

    @Test
    fun viewVisitor() {
        val visitor = MultiListener(0, arrayOf<Class<*>>(EditText::class.java))
        // c answers true for a view of a listed class, false for a plain View, and false whenever
        // the class list is empty.
        assertTrue(visitor.c(n.t_2(context)))
        assertFalse(visitor.c(View(context)))
        assertFalse(MultiListener(0, arrayOf<Class<*>>()).c(View(context)))
    }
}
