// Stand-in for the ad renderer's ad template, which no registry serves in this form (shrunk,
// renamed): only the members that this library calls.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Template state: the flags [g] and [d].g, combined in scope [b].
 */
class c_2(@JvmField val g: Flow<Boolean>, @JvmField val d: D, @JvmField val b: CoroutineScope) {
    /** Holds the flag flow [g]. */
    class D(@JvmField val g: Flow<Boolean>)
}
