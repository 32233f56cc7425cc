/*
 * Checks CallbackHandler one kind at a time: each test builds a target and an argument, calls
 * invoke through run, and then inspects what the target or argument holds. The kind number alone
 * picks the behaviour. It ranges from delivering an event or removing a frame callback to shutting
 * down a recomposer, moving focus, copying layer properties, tiling a bitmap and wrapping a view.
 * TileRecorder stands in for a drawing scope and only records image offsets, which the drawing
 * kinds are checked against.
 */
package app.handlers

import android.graphics.Bitmap
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.Q_2
import androidx.compose.ui.platform.j0_2
import androidx.compose.ui.platform.s_2
import collections.EntryList
import drawing.DrawingScope
import drawing.PaintStyle
import events.InputEvent
import focus.FocusTarget
import geometry.Sizes
import graphics.BitmapImage
import graphics.LayerModifier
import graphics.LayerScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import node.EventTarget
import observation.ListenerEntry
import observer.SharedState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import runtime.DisposeTarget
import runtime.ReadObserver
import runtime.Recomposer
import runtime.RecomposerState
import transport.Link
import ui.DeferredAction
import ui.DisposeResult
import java.time.Duration
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class CallbackHandlerTest {
    /**
     * A getter, so each use asks Robolectric for the application of the test that is running.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a new handler for every call, so nothing carries over between calls except state kept
     * in the target or in p1.
     */
    private fun run(target: Any?, kind: Int, p1: Any?) = CallbackHandler(target, kind).invoke(p1)

    @Test
    fun kind0DeliversTheEvent() {
        val received = ArrayList<InputEvent>()
        val event = InputEvent()
        run(EventTarget { received.add(it) }, 0, event)
        assertSame(event, received.single())
    }

    @Test
    fun kind1RemovesTheFrameCallback() {
        var removedRan = false
        var keptRan = false
        // Both callbacks are posted before one is removed; idling the main looper for 100 ms lets
        // a frame run, and only the kept callback may fire.
        val removed = Choreographer.FrameCallback { removedRan = true }
        Choreographer.getInstance().postFrameCallback(removed)
        Choreographer.getInstance().postFrameCallback { keptRan = true }
        run(removed, 1, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(keptRan)
        assertFalse(removedRan)
    }

    @Test
    fun kind2ShutsDownAtOnceWithoutARunnerJob() {
        val recomposer = Recomposer()
        val failure = IllegalStateException("effect failed")
        // With no runner job set, shutdown finishes at once and the failure is wrapped as the
        // cause of a CancellationException.
        run(recomposer, 2, failure)
        assertEquals(RecomposerState.ShutDown, recomposer.stateFlow.value)
        assertTrue(recomposer.closeCause is CancellationException)
        assertSame(failure, recomposer.closeCause!!.cause)
    }

    @Test
    fun kind2GoesShuttingDownUntilTheRunnerJobEnds() {
        val recomposer = Recomposer()
        val job = Job()
        val release = CompletableDeferred<Unit>()
        // Started undispatched on Unconfined, so the coroutine is already suspended in
        // awaitCancellation before the handler runs; its finally block waits on release under
        // NonCancellable, which keeps the cancelled job from ending.
        CoroutineScope(job + Dispatchers.Unconfined).launch(start = CoroutineStart.UNDISPATCHED) {
            try { awaitCancellation() } finally { withContext(NonCancellable) { release.await() } }
        }
        recomposer.runnerJob = job
        // A pending continuation that the handler is expected to clear.
        recomposer.workContinuation = Continuation(EmptyCoroutineContext) {}
        val failure = IllegalStateException("effect failed")
        run(recomposer, 2, failure)
        // The job is cancelled but still held in its finally block, so the state stays
        // ShuttingDown until release completes.
        assertEquals(RecomposerState.ShuttingDown, recomposer.state.value)
        assertTrue(job.isCancelled)
        assertNull(recomposer.workContinuation)
        release.complete(Unit)
        assertEquals(RecomposerState.ShutDown, recomposer.state.value)
        // Here closeCause is the failure itself, whereas with no runner job it is wrapped in a
        // CancellationException.
        assertSame(failure, recomposer.closeCause)
    }

    @Test
    fun kinds3And4RecordTheRead() {
        val reads = ArrayList<Any?>()
        // Kind 3 hands p1 to a ReadObserver, and kind 4 adds it to a mutable set.
        run(ReadObserver { reads.add(it) }, 3, "read")
        val added = LinkedHashSet<Any?>()
        run(added, 4, "added")
        assertEquals(listOf("read"), reads)
        assertEquals(setOf("added"), added)
    }

    @Test
    fun kind5MarksTheLinkFailed() {
        val link = Link()
        run(link, 5, null)
        assertTrue(link.failed)
    }

    @Test
    fun kind6RecordsTheReadForTheCurrentScopeUnlessPaused() {
        val entry = ListenerEntry {}.apply { currentScope = "scope" }
        val state = SharedState(EntryList()).apply { current = entry }
        // The read is recorded by value against the entry's current scope; the second call, made
        // while paused, must add nothing.
        run(state, 6, "value")
        state.paused = true
        run(state, 6, "ignored")
        assertEquals(mapOf("value" to setOf("scope")), entry.scopeMap.scopes)
    }

    @Test
    fun kind7MovesFocusExceptToItselfOrTheRoot() {
        val root = FocusTarget(null)
        val current = FocusTarget(root)
        val next = FocusTarget(root)
        // Moving focus to itself returns false and focuses nothing, a sibling under the same root
        // returns true, and the root throws IllegalStateException.
        assertEquals(false, run(current, 7, current))
        assertFalse(current.focused)
        assertEquals(true, run(current, 7, next))
        assertTrue(next.focused)
        assertThrows(IllegalStateException::class.java) { run(current, 7, root) }
    }

    @Test
    fun kind8CopiesTheLayerProperties() {
        val fields = LayerScope::class.java.declaredFields
        val source = LayerModifier()
        // Gives each float and long field a value that depends on its index, so a property copied
        // into the wrong field fails the comparison.
        fields.forEachIndexed { i, field ->
            field.set(source, when (field.type) {
                java.lang.Float.TYPE -> i + 0.5f
                java.lang.Long.TYPE -> i + 100L
                java.lang.Boolean.TYPE -> true
                else -> "shape"
            })
        }
        val destination = LayerScope()
        run(source, 8, destination)
        // Pins the property count at 15, so adding a field to LayerScope makes this check fail
        // until the test is updated.
        assertEquals(15, fields.size)
        for (field in fields) assertEquals(field.name, field.get(source), field.get(destination))
    }

    @Test
    fun kind9DrawsTheDeferredDrawer() {
        val scopes = ArrayList<DrawingScope>()
        // A zero size is enough, because kind 9 only passes the scope on to the drawer.
        val scope = TileRecorder(0f, 0f)
        run(DeferredAction { scopes.add(it) }, 9, scope)
        assertSame(scope, scopes.single())
    }

    @Test
    fun kinds10And12MakeDisposeResults() {
        val target = object : DisposeTarget {}
        val view = Q_2()
        val first = run(target, 10, null) as DisposeResult
        val second = run(view, 12, null) as DisposeResult
        // Kind 10 gives a DisposeResult of kind 0 and kind 12 one of kind 1, each keeping its own
        // target.
        assertEquals(listOf(target, 0, view, 1), listOf(first.target, first.kind, second.target, second.kind))
    }

    @Test
    fun kind11ObservesTheLayerWhileItIsListed() {
        val owner = AndroidComposeView(context) {}
        val platform = s_2(owner) {}
        val listed = ArrayList<j0_2>()
        val layer = j0_2(listed).also { listed.add(it) }
        val dropped = j0_2(ArrayList())
        // Only a layer listed in its own c collection is observed, and it maps to platform.v; the
        // dropped layer leaves no entry.
        run(platform, 11, layer)
        run(platform, 11, dropped)
        assertEquals(mapOf(layer to platform.v), owner.snapshotObserver.observed)
        // A DispatchingThunk built from the layer and platform has kind 15 and gives Unit when
        // invoked.
        val thunk = app.dispatch.DispatchingThunk(layer, platform)
        assertEquals(listOf(layer, 15, Unit), listOf(thunk.target, thunk.kind, thunk.invoke()))
    }

    @Test
    fun kind13SignalsTheChannel() {
        // CONFLATED keeps one sent value without a waiting receiver, so tryReceive can show that
        // the signal arrived.
        val signals = Channel<Unit>(Channel.CONFLATED)
        run(signals, 13, null)
        assertTrue(signals.tryReceive().isSuccess)
    }

    @Test
    fun kind18TilesTheBitmapOverTheArea() {
        // Worked example: a 100 by 50 bitmap over a 250 by 120 area starts tiles at x 0, 100, 200
        // and y 0, 50, 100. Partial tiles at the edges still count, and tiles come column by
        // column, each column from top to bottom.
        val scope = TileRecorder(250f, 120f)
        run(BitmapImage(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)), 18, scope)
        val expected = listOf(0f, 100f, 200f).flatMap { x -> listOf(0f, 50f, 100f).map { y -> x to y } }
        assertEquals(expected, scope.tiles)
    }

    @Test
    fun kind24WrapsTheViewInAFrameLayoutThatItFills() {
        val view = View(context)
        val wrapper = run(view, 24, context) as FrameLayout
        // The view must end up with the wrapper as its parent and MATCH_PARENT in both directions.
        assertSame(wrapper, view.parent)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams.width)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams.height)
    }

    /** Records where images are drawn on an area of the given size. */
    private class TileRecorder(private val width: Float, private val height: Float) : DrawingScope {
        /**
         * Image offsets in drawing order, as x to y pairs.
         */
        val tiles = ArrayList<Pair<Float, Float>>()

        /**
         * Packs width and height with s_2.d; drawImage unpacks each offset with Sizes.width and
         * Sizes.height.
         */
        override fun size() = androidx.activity.s_2.d(width, height)

        override fun drawImage(image: BitmapImage, offset: Long, alpha: Float, style: PaintStyle, colorFilter: Any?, blendMode: Int) {
            tiles.add(Sizes.width(offset) to Sizes.height(offset))
        }
    }
}
