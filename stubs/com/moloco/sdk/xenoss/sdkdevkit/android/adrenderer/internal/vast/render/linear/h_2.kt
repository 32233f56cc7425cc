// Stand-in for the ad renderer's go-next action of linear ads, which no registry serves in this
// form (shrunk, renamed): only the members that this library calls.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The go-next action of a linear ad, with its countdown [x].
 */
class h_2(@JvmField val x: Countdown) {
    /**
     * A countdown of [f] seconds; [a] starts its timer job [e], which sets [f] to 0 when it ends.
     */
    class Countdown(private val scope: CoroutineScope, var f: UInt) {
        @JvmField var e: Job? = null

        fun a(seconds: Long) {
            e = scope.launch {
                delay(seconds * 1000)
                f = 0u
            }
        }
    }
}
