/*
 * Continues the CallbackHandler checks for kinds 14 to 28, plus the fallback for any other kind,
 * with work, ad SDK, HTTP client and file-store types as targets. Each test makes one handler call
 * through run and reads the effect off the target. Effects include a completed, cancelled or
 * failed future, forwarded renderer events, a written header, retry settings, a listener call, a
 * timer job, a freed path, an installed plugin, a closed engine and a cancelled continuation.
 * TemporaryFolder gives kind 25 real files.
 */
package app.handlers

import androidx.work.l_2
import attributes.AttrMap
import client.ClientScope
import com.moloco.sdk.internal.i_2
import com.moloco.sdk.internal.publisher.m_2
import com.moloco.sdk.internal.publisher.t_2
import com.moloco.sdk.internal.services.bidtoken.h_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ShowError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.e_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2 as GoNextAction
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2 as RendererEvent
import engine.ClientEngine
import headers.HeaderList
import http.ClientPlugin
import http.DelayPolicy
import http.PluginKeys
import http.RetryConfig
import input.AwaitState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import media.MediaRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.FailedState
import storage.FileStore
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class ClientCallbacksTest {
    @get:Rule val folder = TemporaryFolder()

    private fun run(target: Any?, kind: Int, p1: Any?) = CallbackHandler(target, kind).invoke(p1)

    @Test
    fun kind14CompletesTheWorkFutureFromTheJobsEnd() {
        // With a null cause, kind 14 requires the future to be done already; an unfinished one
        // throws IllegalArgumentException.
        val done = l_2(l_2.SettableFuture<Any?>().apply { complete(1) })
        run(done, 14, null)
        assertThrows(IllegalArgumentException::class.java) { run(l_2(l_2.SettableFuture()), 14, null) }
        val cancelled = l_2(l_2.SettableFuture())
        // A CancellationException cancels the future rather than failing it.
        run(cancelled, 14, CancellationException())
        assertTrue(cancelled.b.isCancelled)
        val cause = IllegalStateException("cause")
        // Both a RuntimeException wrapping the cause and the bare cause end as an
        // ExecutionException whose cause is the inner exception, so the RuntimeException wrapper
        // is dropped.
        for (failure in listOf(RuntimeException(cause), cause)) {
            val failed = l_2(l_2.SettableFuture())
            run(failed, 14, failure)
            assertSame(cause, assertThrows(ExecutionException::class.java) { failed.b.get() }.cause)
        }
    }

    @Test
    fun kinds15And16PassTheRendererEventOn() {
        val events = ArrayList<RendererEvent>()
        val listener = r_2 { events.add(it) }
        val first = RendererEvent()
        val second = RendererEvent()
        // Kind 15 reaches the listener through the m_2 that holds it, and kind 16 calls the
        // listener directly; events arrive in call order.
        run(m_2(listener), 15, first)
        run(listener, 16, second)
        assertEquals(listOf(first, second), events)
    }

    @Test
    fun kind17WritesTheBidToken() {
        val headers = HeaderList()
        run(t_2(h_2("token")), 17, headers)
        // Exactly one header is written, named X-Bid-Token and holding the token given to h_2.
        assertEquals(listOf("X-Bid-Token" to "token"), headers.entries)
    }

    @Test
    fun kinds19And20SetUpTenRetriesWithTheStandardDelay() {
        val media = MediaRequest("https://host/a.mp4")
        val bidSource = t_2(h_2("token"))
        // Kind 19 takes a media request with condition c_2.h, and kind 20 takes the bid source
        // with c_2.i; the rest of the config is the same for both.
        for ((kind, request, condition) in listOf(Triple(19, media, c_2.h), Triple(20, bidSource, c_2.i))) {
            val config = RetryConfig()
            run(request, kind, config)
            assertEquals(10, config.maxRetries)
            assertSame(DelayPolicy.standard, config.delayPolicy)
            val response = config.responseCondition as i_2
            assertEquals(listOf(2, condition, true), listOf(response.kind, response.condition, response.flag))
            val exception = config.exceptionCondition as e_2
            assertEquals(listOf(true, 1), listOf(exception.flag, exception.kind))
            val modifier = config.requestModifier as c_2
            // The modifier's kind is the handler kind minus 17: 2 for kind 19 and 3 for kind 20.
            assertEquals(listOf(request, kind + 1 - 18), listOf(modifier.request, modifier.kind))
        }
    }

    @Test
    fun kind21TellsTheListenerTheShowFailed() {
        val errors = ArrayList<ShowError>()
        val view = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.t_2()
        val error = d_2("no fill")
        // Called before any listener is set, which must neither fail nor be recorded; only the
        // later call reaches errors.
        run(view, 21, error)
        view.adShowListener = object : AdShowListener {
            override fun a() = Unit
            override fun a(error: ShowError) { errors.add(error) }
        }
        run(view, 21, error)
        // The listener receives a ShowError with the d_2 as its cause.
        assertSame(error, errors.single().cause)
    }

    @Test
    fun kind22GivesTheVastHelpersResult() {
        // A null target is accepted, and for this list the result is its first element.
        assertEquals("first", run(null, 22, listOf("first", "second")))
    }

    @Test
    fun kind23StartsTheTimerForAPositiveCountAndCancelsItWhenDisabled() {
        val scope = CoroutineScope(Dispatchers.Default)
        val idle = GoNextAction(GoNextAction.Countdown(scope, 0u))
        run(idle, 23, true)
        // A countdown of 0 starts no timer, so x.e stays null.
        assertNull(idle.x.e)
        val action = GoNextAction(GoNextAction.Countdown(scope, 5u))
        run(action, 23, true)
        // A countdown of 5 with true stores an active job in x.e, and false then cancels that same
        // job.
        val timer = action.x.e!!
        assertTrue(timer.isActive)
        run(action, 23, false)
        assertTrue(timer.isCancelled)
    }

    @Test
    fun kind25RecordsTheFailureAndFreesThePath() {
        for (failure in listOf(IllegalStateException("broken"), null)) {
            val store = FileStore(folder.newFile())
            // The path is added to the shared activePaths set under FileStore.lock, so kind 25 has
            // an entry to remove.
            synchronized(FileStore.lock) { FileStore.activePaths.add(store.file().absolutePath) }
            run(store, 25, failure)
            // A failure becomes FailedState of that failure, and with a null failure the state is
            // null.
            assertEquals(failure?.let { FailedState(it) }, store.state.value)
            assertFalse(store.file().absolutePath in FileStore.activePaths)
        }
    }

    @Test
    fun kind26InstallsThePreparedPluginAndRecordsIt() {
        val installed = ArrayList<Any>()
        val plugin = object : ClientPlugin {
            override val key = "logging"
            override fun prepare(configure: (Any?) -> Unit): Any = StringBuilder("prepared").also(configure)
            override fun install(prepared: Any, scope: ClientScope) { installed.add(prepared) }
        }
        val scope = ClientScope()
        // Keyed by the plugin's key; prepare hands its builder to this block, which is what
        // appends the second half of the text.
        scope.config.pluginConfigs["logging"] = { builder: Any? -> (builder as StringBuilder).append(" and configured") }
        run(plugin, 26, scope)
        val prepared = installed.single()
        assertEquals("prepared and configured", prepared.toString())
        // The prepared object is also stored under the plugin key in the attribute map kept at
        // PluginKeys.installed.
        assertSame(prepared, (scope.attributes.values[PluginKeys.installed] as AttrMap).values["logging"])
        // A scope with no config for the plugin key throws NullPointerException.
        assertThrows(NullPointerException::class.java) { run(plugin, 26, ClientScope()) }
    }

    @Test
    fun kind27ClosesTheEngine() {
        var closed = 0
        run(object : ClientEngine { override fun close() { closed++ } }, 27, null)
        assertEquals(1, closed)
    }

    @Test
    fun kind28CancelsTheContinuationOnce() {
        val state = AwaitState()
        // Started undispatched, so the coroutine is suspended and its continuation stored before
        // kind 28 runs.
        val job = CoroutineScope(Dispatchers.Unconfined).launch(start = CoroutineStart.UNDISPATCHED) {
            suspendCancellableCoroutine<Unit> { state.continuation = it }
        }
        val cause = CancellationException("stop")
        run(state, 28, cause)
        assertTrue(job.isCancelled)
        // The continuation is cleared after it is cancelled, so the second call with the same
        // cause has nothing to cancel and must not throw.
        assertNull(state.continuation)
        run(state, 28, cause)
    }

    @Test
    fun otherKindsResumeTheTargetWithUnit() {
        val results = ArrayList<Result<Unit>>()
        // Any kind not handled above, here 99, resumes the target continuation with Unit and also
        // returns Unit.
        assertSame(Unit, run(Continuation<Unit>(EmptyCoroutineContext) { results.add(it) }, 99, null))
        assertEquals(listOf(Result.success(Unit)), results)
    }
}
