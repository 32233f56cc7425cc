// Stand-in for the ad renderer's internal classes, which no registry serves in this form (shrunk,
// renamed): only the members that this library calls.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Renderer state: the flags [g] and [e].h, combined in scope [d].
 */
class o_2(@JvmField val g: Flow<Boolean>, @JvmField val e: E, @JvmField val d: CoroutineScope) {
    /** Holds the flag flow [h]. */
    class E(@JvmField val h: Flow<Boolean>)
}

/**
 * Renderer state: the flags [h] and [g].m(), combined in scope [d].
 */
class M_2(@JvmField val h: Flow<Boolean>, @JvmField val g: G, @JvmField val d: CoroutineScope) {
    /** Gives its flag flow from [m]. */
    class G(private val flag: Flow<Boolean>) {
        fun m(): Flow<Boolean> = flag
    }
}

/**
 * An ad view, telling its [adShowListener] how showing went.
 */
class t_2 {
    @JvmField var adShowListener: AdShowListener? = null
}

/**
 * Told when an ad is shown ([a] without arguments) or fails to show.
 */
interface AdShowListener {
    fun a()

    fun a(error: ShowError)
}

/**
 * Why an ad failed to show: the renderer error [cause].
 */
class ShowError(@JvmField val cause: d_2)
