/*
 * Plain JUnit tests of MultiListener wrapping media and sign-in callbacks, checking return values
 * and the order in which callbacks run. The seek case maps 2_000_000 to 96_000, which is 48_000
 * per 1_000_000. An input far past the end is capped at 199_999, one below the second constructor
 * argument. Each inline executor runs its callback at once, so the recorded order matches the call
 * order.
 */
package app.bridge

import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class MultiListenerMediaTest {
    @Test
    fun seekPointsAndImageTracks() {
        val seeker = MultiListener(0, T1.u_2(48_000, 200_000L))
        assertEquals(96_000L, seeker.a(2_000_000L))
        assertEquals(199_999L, seeker.a(60_000_000L))
        // One track per support value, indexed 0 to 2, keeping the given support values in order.
        val tracks = MultiListener(0, O1.k_2()).e(1, o1.Q_2(3), intArrayOf(4, 3, 4))
        assertEquals(listOf(0, 1, 2), tracks.map { it.trackIndex })
        assertEquals(listOf(4, 3, 4), tracks.map { it.support })
    }

    @Test
    fun signInAndCredentialCallbacks() {
        var reply: Result<Any?>? = null
        val callback: (Result<Any?>) -> Unit = { reply = it }
        // The exception becomes an AUTHORIZE_FAILURE with the exception's message, delivered as a
        // successful result.
        MultiListener(0, callback).A(IllegalStateException("denied"))
        val failure = reply!!.getOrThrow() as I6.a_2
        assertEquals(I6.b_2.AUTHORIZE_FAILURE, failure.type)
        assertEquals("denied", failure.message)
        val error = i_2("clear failed")
        // Wrapping one listener in another passes the very same error object through to the
        // callback.
        MultiListener(0, MultiListener(0, callback)).sendError(error)
        assertSame(error, reply!!.exceptionOrNull())

        val got = mutableListOf<Any?>()
        val inline = Executor { it.run() }
        MultiListener(17, Q0.c_2(inline) { got.add("17 $it") }).b("a")
        MultiListener(18, Q0.d_2(inline) { got.add("18 $it") }).b("b")
        MultiListener(20, R0.d_2 { got.add("20 $it") }).b("c")
        MultiListener(21, R0.d_2 { got.add("21 $it") }).b("d")
        MultiListener(5, V0.a_2 { got.add("5 $it") }).b("e")
        // Each callback runs inline when b is called, tagged with its code.
        assertEquals(listOf("17 a", "18 b", "20 c", "21 d", "5 e"), got)
    }
}
