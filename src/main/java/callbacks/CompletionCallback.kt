/*
 * Runs as a job's completion handler and, for kind 6, moves a Recomposer to ShutDown with its
 * close cause set.
 */
package callbacks

import runtime.Recomposer
import runtime.RecomposerState

/**
 * Completion handler of a job whose body is selected by [kind]. Kind 6 finishes the shutdown of
 * the [Recomposer] in [target] once its runner job has ended: [cause], the failure that started
 * the shutdown, becomes the close cause; the job's own end cause is not kept.
 */
class CompletionCallback(
    private val kind: Int,
    private val target: Any?,
    private val cause: Throwable?,
) : (Throwable?) -> Unit {
    override fun invoke(jobFailure: Throwable?) {
        // Kinds other than 6 do nothing.
        when (kind) {
            6 -> {
                // A target of any other type throws ClassCastException here.
                val recomposer = target as Recomposer
                // Both writes happen under stateLock, so no reader holding the lock sees ShutDown
                // without the cause.
                synchronized(recomposer.stateLock) {
                    recomposer.closeCause = cause
                    recomposer.state.value = RecomposerState.ShutDown
                }
            }
        }
    }
}
