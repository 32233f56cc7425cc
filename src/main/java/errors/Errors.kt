package errors

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ShowError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
import java.util.concurrent.CancellationException

/**
 * Builds the exceptions that end a wait.
 */
object ExceptionFactory {
    fun create(message: String, cause: Throwable?): CancellationException =
        concurrency.ExceptionFactory.cancellation(message, cause)
}

/**
 * Maps the renderer's internal errors to the errors that show listeners receive.
 */
object ErrorMapping {
    fun toShowError(error: d_2): ShowError = ShowError(error)
}
