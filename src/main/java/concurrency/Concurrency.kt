package concurrency

import java.util.concurrent.CancellationException

/**
 * Builds cancellation exceptions that keep their cause.
 */
object ExceptionFactory {
    fun cancellation(message: String, cause: Throwable?): CancellationException =
        CancellationException(message).apply { if (cause != null) initCause(cause) }
}

/**
 * A suspended computation that is resumed with a result.
 */
fun interface Resumable {
    fun resumeWith(result: Result<Unit>)
}
