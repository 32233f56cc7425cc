/*
 * Checks DispatchingThunk kinds 18 to 28 against ad models, session data and state flows. Each
 * case builds a target, runs one thunk of that kind, then inspects the result or the target.
 * Robolectric supplies the Android log that kind 19 writes to. One Default-dispatcher scope,
 * cancelled after each test, carries the flows that kinds 24, 25 and 28 combine.
 */
package app.dispatch

import com.moloco.sdk.internal.e_2
import com.moloco.sdk.internal.ilrd.l_2
import com.moloco.sdk.internal.ortb.model.f_2
import com.moloco.sdk.internal.publisher.E_2
import com.moloco.sdk.internal.publisher.nativead.model.m_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.M_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ShowError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.o_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.t_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.c_2
import holders.ModelHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c_2 as MediaStream

@RunWith(RobolectricTestRunner::class)
class AdModelKindsTest {
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Cancels the collectors started in scope, so flows from one test do not keep running into the
     * next.
     */
    @After
    fun cancelScope() = scope.cancel()

    private fun run(target: Any?, kind: Int) = DispatchingThunk(target, kind).invoke()

    @Test
    fun kinds18To21ReadTheModels() {
        assertEquals("model", run(e_2(e_2.Source("model")), 18))
        assertEquals("ext", run(f_2(null, f_2.Ext("ext")), 20))
        // Kind 21 returns an E_2 holding the model's bid; a model with a null bid gives null
        // instead of an object.
        assertEquals("bid", (run(ModelHolder(f_2("bid", f_2.Ext(null))), 21) as E_2).bid)
        assertNull(run(ModelHolder(f_2(null, f_2.Ext(null))), 21))
    }

    @Test
    fun kind19DecodesTheSessionAndLogsBadData() {
        assertEquals(l_2("s1", 5), run("""{"sessionId":"s1","startedAt":5}""", 19))
        assertNull(run(null, 19))
        // Malformed JSON gives null and logs once; single() also shows that the null input logged
        // nothing.
        assertNull(run("{bad", 19))
        assertEquals("Error deserializing session data", ShadowLog.getLogsForTag("IlrdActiveSession").single().msg)
    }

    @Test
    fun kind22UnitesTheFourSetsInOrder() {
        // Worked case: {1,2}, {2}, {3} and {4,1} unite to [1,2,3,4], and each repeated value keeps
        // its first position.
        assertEquals(listOf(1, 2, 3, 4), (run(m_2(setOf(1, 2), setOf(2), setOf(3), setOf(4, 1)), 22) as Set<*>).toList())
    }

    @Test
    fun kinds24_25And28FollowTheTwoFlowsFromFalse() = runBlocking {
        // Each pair is the values then set on the first and second flow, after which the state
        // must turn true: both true for 24, only the second for 25, only the first for 28.
        for ((kind, flags) in listOf(24 to (true to true), 25 to (false to true), 28 to (true to false))) {
            val first = MutableStateFlow(false)
            // Kind 28's second flow starts true, and its state must still read false before the
            // change.
            val second = MutableStateFlow(kind == 28)
            val host = when (kind) {
                24 -> o_2(first, o_2.E(second), scope)
                25 -> M_2(first, M_2.G(second), scope)
                else -> c_2(first, c_2.D(second), scope)
            }
            @Suppress("UNCHECKED_CAST")
            val state = run(host, kind) as StateFlow<Any?>
            assertFalse(state.value as Boolean)
            first.value = flags.first
            second.value = flags.second
            // The state updates on the Default dispatcher, not at once, so the test waits up to
            // five seconds for true and fails on timeout.
            withTimeout(5_000) { state.first { it == true } }
        }
    }

    @Test
    fun kind26ResetsTheStream() {
        val stream = MediaStream(1, 2, 3)
        run(stream, 26)
        assertEquals(listOf(null, null, null), listOf(stream.c, stream.d, stream.e))
    }

    @Test
    fun kind27TellsTheListenerTheAdWasShown() {
        var shown = 0
        // With no listener set, the run must not throw and counts nothing; shown counts only the
        // second run, through the no-argument a().
        run(t_2(), 27)
        run(t_2().apply { adShowListener = object : AdShowListener {
            override fun a() { shown++ }
            override fun a(error: ShowError) = Unit
        } }, 27)
        assertEquals(1, shown)
    }
}
