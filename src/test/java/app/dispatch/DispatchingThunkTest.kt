/*
 * Checks DispatchingThunk kinds 0 to 17, 23 and a fallback kind. Each case goes through run, which
 * builds one thunk from a target and a kind number and invokes it once. Most cases build a target,
 * run it, then read back the target's fields or the returned value. Robolectric provides the
 * context, views, main looper and system properties these kinds touch.
 */
package app.dispatch

import actions.DeferredAction
import actions.ObservableState
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.util.SparseArray
import android.view.MotionEvent
import android.widget.CheckBox
import android.widget.TextView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.SnapshotObserver
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import androidx.lifecycle.d0_2
import com.moloco.sdk.internal.services.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.a_2
import nodes.SourceNode
import observation.ListenerEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties
import refs.ViewFactoryRef
import registry.EventRegistry
import runtime.CompositeKey
import runtime.EntryList
import runtime.IndexedEntry
import runtime.Recomposer
import runtime.RecomposerState
import state.ToggleState
import support.DebugSettings
import support.ObserverRegistry
import tls.CertificateHolder
import tracking.ActivityState
import tracking.ActivityTracker
import vectors.ObjectVector
import wrappers.SourceNodeWrapper
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.concurrent.CancellationException
import java.util.function.Supplier
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class DispatchingThunkTest {
    /**
     * A getter, so each use fetches the Robolectric application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    private fun run(target: Any?, kind: Int) = DispatchingThunk(target, kind).invoke()

    @Test
    fun kind0HandsBackTheProvidedValue() {
        val value = object : ProvidedValue {}
        // The very object must come back, not an equal copy.
        assertSame(value, run(value, 0))
    }

    @Test
    fun kind1RunsTheUpdateUnderObservationOnlyWhenTheHolderHasOne() {
        var updates = 0
        val holder = AndroidViewHolder(SnapshotObserver(), { updates++ }, {})
        run(holder, 1)
        assertEquals(1, updates)
        assertSame(holder.m, holder.l.observed[holder])
        holder.e = false
        // With e set false the second run skips the update, so the count stays 1.
        run(holder, 1)
        assertEquals(1, updates)
    }

    @Test
    fun kind2SavesTheTypedViewsHierarchyStateAndFailsOnAnEmptyReference() {
        // Android saves and restores view state by id, so the CheckBox gets an id, and the new
        // CheckBox shares id 7 to receive the state.
        val box = CheckBox(context).apply { id = 7; isChecked = true }
        val saved = run(ViewFactoryRef(ViewFactoryHolder(box) {}), 2) as SparseArray<*>
        val restored = CheckBox(context).apply { id = 7 }
        @Suppress("UNCHECKED_CAST")
        restored.restoreHierarchyState(saved as SparseArray<android.os.Parcelable>)
        assertTrue(restored.isChecked)
        // A holder without a view saves nothing: the result is an empty SparseArray, not an error.
        assertEquals(0, (run(ViewFactoryRef(ViewFactoryHolder<TextView>(null) {}), 2) as SparseArray<*>).size())
        // Only a reference with no holder at all fails, with NullPointerException.
        assertThrows(NullPointerException::class.java) { run(ViewFactoryRef(), 2) }
    }

    @Test
    fun kind3RunsTheUpdateBlockOnTheTypedView() {
        val text = TextView(context)
        // The block receives the TextView itself, so its change shows on text.
        run(ViewFactoryHolder(text) { it.text = "updated" }, 3)
        assertEquals("updated", text.text.toString())
    }

    @Test
    fun kind4TogglesChecked() {
        val state = ToggleState()
        run(state, 4)
        assertTrue(state.checked.value)
        // A second run flips it back to false.
        run(state, 4)
        assertFalse(state.checked.value)
    }

    @Test
    fun kind5GroupsByIndexOrByIndexAndData() {
        val entries = listOf(IndexedEntry(0, null), IndexedEntry(0, "x"), IndexedEntry(0, null), IndexedEntry(1, null))
        // Worked case: entries with null data key by index, and (0,"x") keys by
        // CompositeKey(0,"x"). The second (0,null) equals the first as a data class, so key 0
        // holds one entry and the map has three keys.
        assertEquals(
            mapOf(0 to setOf(entries[0]), CompositeKey(0, "x") to setOf(entries[1]), 1 to setOf(entries[3])),
            run(EntryList(entries), 5),
        )
    }

    @Test
    fun kind6ResumesTheFrameAwaiterOrThrowsOnceShutDown() {
        val recomposer = Recomposer()
        var resumed: Result<Unit>? = null
        recomposer.frameAwaiter = Continuation(EmptyCoroutineContext) { resumed = it }
        // While Running, the awaiter resumes with success and is taken, leaving frameAwaiter null.
        run(recomposer, 6)
        assertTrue(resumed!!.isSuccess)
        assertNull(recomposer.frameAwaiter)
        for (state in listOf(RecomposerState.ShuttingDown, RecomposerState.ShutDown)) {
            resumed = null
            recomposer.frameAwaiter = Continuation(EmptyCoroutineContext) { resumed = it }
            // ShuttingDown must act like ShutDown here.
            recomposer.state.value = state
            recomposer.closeCause = IllegalStateException("closed")
            // The thrown CancellationException carries closeCause as its cause, and the awaiter is
            // never resumed.
            val thrown = assertThrows(CancellationException::class.java) { run(recomposer, 6) }
            assertSame(recomposer.closeCause, thrown.cause)
            assertNull(resumed)
        }
    }

    @Test
    fun kind7ListsThePeerCertificates() {
        // Parses the Base64 constant into a real X509Certificate for the list.
        val certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(Base64.getDecoder().decode(CERTIFICATE).inputStream()) as X509Certificate
        assertEquals(listOf(certificate), run(CertificateHolder(Supplier { listOf(certificate) }), 7))
        // An item that is not a certificate fails with ClassCastException.
        assertThrows(ClassCastException::class.java) { run(CertificateHolder(Supplier { listOf("no certificate") }), 7) }
    }

    @Test
    fun kind8PassesPendingValuesOfTheEntriesInUseAndClearsThem() {
        val received = ArrayList<Any?>()
        val first = ListenerEntry { received.add(it) }.apply { pending.addAll(listOf("a", "b")) }
        val unused = ListenerEntry { received.add(it) }.apply { pending.add("c") }
        // A size of 2 means only the first two slots count, so the third entry's "c" stays queued.
        run(ObserverRegistry(ObjectVector<ListenerEntry>(arrayOf(first, ListenerEntry {}, unused), 2)), 8)
        // Values reach the callback in queued order before the set is cleared.
        assertEquals(listOf("a", "b"), received)
        assertTrue(first.pending.isEmpty())
        assertEquals(setOf("c"), unused.pending)
    }

    @Test
    fun kind9WrapsTheSourceNode() {
        val node = object : SourceNode {}
        assertSame(node, (run(node, 9) as SourceNodeWrapper).node)
    }

    @Test
    fun kind10ReportsInactiveOnlyWhenTheConditionIsMet() {
        val states = ArrayList<ActivityState>()
        run(ActivityTracker({ false }) { states.add(it) }, 10)
        run(ActivityTracker({ true }) { states.add(it) }, 10)
        // The false condition reports nothing, and the true one reports Inactive exactly once.
        assertEquals(listOf(ActivityState.Inactive), states)
    }

    @Test
    fun kind12MarksTheActionInvokedBeforeRunningIt() {
        // lateinit lets the action's own body read its invoked flag.
        lateinit var action: DeferredAction
        var seen = false
        action = DeferredAction { seen = action.invoked; error("fails") }
        assertThrows(IllegalStateException::class.java) { run(action, 12) }
        assertTrue(seen)
        // seen shows that invoked was already true inside the action; the flag stays true after
        // the failure.
        assertTrue(action.invoked)
    }

    @Test
    fun kind13MarksTheStateReady() {
        val state = ObservableState()
        run(state, 13)
        assertTrue(state.ready.value)
    }

    @Test
    fun kind14RecordsTheTimeAndPostsOnHoverOnly() {
        var posted = 0
        // The lambda counts posts, and the view is attached to an activity's window before any
        // run.
        val view = AndroidComposeView(context) { posted++ }
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        view.f0 = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        // ACTION_DOWN is not a hover event, so nothing is posted for it.
        run(view, 14)
        view.f0 = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_ENTER, 0f, 0f, 0)
        run(view, 14)
        // Runs the posted work on the main looper without moving Robolectric's clock, so g0 can
        // equal uptimeMillis exactly.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SystemClock.uptimeMillis(), view.g0)
        assertEquals(1, posted)
    }

    @Test
    fun kind16GetsTheOwnersHolder() {
        val owner = d0_2()
        val holder = run(owner, 16) as d0_2.Holder
        assertSame(owner, holder.owner)
        // The second run returns the same holder, so each owner gets one holder.
        assertSame(holder, run(owner, 16))
    }

    @Test
    fun kind17EnablesLoggingOnlyWhenThePropertyIsTrue() {
        val settings = DebugSettings()
        run(settings, 17)
        // Without the property the switch stays off.
        assertFalse(settings.internalLoggingEnabled)
        // An upper-case TRUE still turns the switch on.
        ShadowSystemProperties.override("debug.moloco.internal_logging", "TRUE")
        run(settings, 17)
        assertTrue(settings.internalLoggingEnabled)
    }

    @Test
    fun kind23ReadsTheAppsBoolResource() {
        // Robolectric resolves the app's bool resource, which reads true here.
        assertEquals(true, run(r_2(context), 23))
    }

    @Test
    fun otherKindsMapEachNameToTheEventsCarryingIt() {
        val p = a_2(listOf("x", "y"))
        val q = a_2(listOf("y"))
        // Worked case: p carries x and y and q carries y, giving x to [p] and y to [p, q] in set
        // order.
        assertEquals(mapOf("x" to listOf(p), "y" to listOf(p, q)), run(EventRegistry(linkedSetOf(p, q)), 99))
    }

    private companion object {
        /**
         * Base64 text of a DER X.509 certificate, used only to be parsed in the kind 7 test.
         */
        const val CERTIFICATE =
            "MIIBbDCCAROgAwIBAgIUTrWQJ9gNJ7YwDM9Y7HirWdxpaaswCgYIKoZIzj0EAwIwDDEKMAgGA1UEAwwBdDAeFw0yNjEyMTUwNjAwNDZaFw0yNjEyMTYwNjAwNDZaMAwxCjAIBgNVBAMMAXQwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQ0x1uU1HVz+nXk1h77bGl09pBryzgoCpGrgNwpPmfNlosUv2OAftAYjIprzpHw0PZLSAA/6jaMKHjOItLVX5Jeo1MwUTAdBgNVHQ4EFgQU8Kgt44idayC7xsz7GTtzjlQ/dD4wHwYDVR0jBBgwFoAU8Kgt44idayC7xsz7GTtzjlQ/dD4wDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNHADBEAiApHso2iFy2BCii+EDPXhbqU6PEL2Y40oLc4tRD7IuGHwIgT0ZL8kuYrU2qaU7uMFGYWWkwVhrg2nDQJnXPjoUraOQ="
    }
}
