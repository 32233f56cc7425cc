// Stand-in for the ad renderer's VAST helpers, which no registry serves in this form (shrunk,
// renamed).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

/**
 * VAST helpers.
 */
object C_2 {
    /** Picks the first of the candidates, or null when there is none. */
    fun b(candidates: List<*>): Any? = candidates.firstOrNull()
}
