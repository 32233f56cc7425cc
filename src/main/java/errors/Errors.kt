/*
 * Converts the renderer's internal errors into errors for show listeners.
 */
package errors

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ShowError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2

/**
 * Maps the renderer's internal errors to the errors that show listeners receive.
 */
object ErrorMapping {
    /**
     * Makes a new ShowError around the error on every call.
     */
    fun toShowError(error: d_2): ShowError = ShowError(error)
}
