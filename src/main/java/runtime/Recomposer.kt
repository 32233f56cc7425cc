/*
 * Holds a recomposer's lifecycle state, its effects job and its waiting continuations, plus the
 * frame clock and small contracts for dispose targets and read observers. Recomposer starts
 * Running, and its fields change only under stateLock.
 */
package runtime

import android.view.Choreographer
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.Continuation

/**
 * The states of a [Recomposer], ordered: every state at or below [ShuttingDown] counts as shut
 * down.
 */
enum class RecomposerState { ShutDown, ShuttingDown, Running }

/**
 * A recomposer's state, the job running its effects, the continuations waiting on it and why it
 * closed; [stateLock] guards them all.
 */
class Recomposer {
    @JvmField val stateLock = Any()
    @JvmField val state = MutableStateFlow(RecomposerState.Running)
    /**
     * Exposes the same flow read-only, so callers outside cannot set the state.
     */
    val stateFlow: StateFlow<RecomposerState> get() = state
    @JvmField var runnerJob: Job? = null
    @JvmField var workContinuation: Continuation<Unit>? = null
    @JvmField var frameAwaiter: Continuation<Unit>? = null
    @JvmField var closeCause: Throwable? = null

    /** Hands back the continuation waiting for the next frame, leaving none. */
    fun takeFrameAwaiter(): Continuation<Unit>? {
        // Takes no lock itself, so it is called under stateLock; a second call returns null.
        val awaiter = frameAwaiter
        frameAwaiter = null
        return awaiter
    }
}

/**
 * The frame clock: the choreographer of the calling thread, the main thread in the app.
 */
object ChoreographerClock {
    /**
     * getInstance gives the calling thread's own choreographer and throws on a thread without a
     * Looper.
     */
    val choreographer: Choreographer get() = Choreographer.getInstance()
}

/**
 * Something that a dispose result releases.
 */
interface DisposeTarget

/**
 * Told of each state read that it observes.
 */
fun interface ReadObserver {
    fun onRead(value: Any?)
}
