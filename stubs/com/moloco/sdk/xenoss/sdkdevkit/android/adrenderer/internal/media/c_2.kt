// Stand-in for the ad renderer's media download pieces, which no registry serves in this form
// (shrunk, renamed into one class).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

/**
 * The request modifier of kind [kind] for [request]; [h] and [i] are the response conditions of
 * media and of other downloads.
 */
class c_2(@JvmField val request: Any, @JvmField val kind: Int) {
    companion object {
        @JvmField val h = Any()
        @JvmField val i = Any()
    }
}
