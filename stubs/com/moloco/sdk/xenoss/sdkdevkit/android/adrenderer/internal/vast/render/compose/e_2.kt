// Stand-in for the ad renderer's retry condition, which no registry serves in this form (shrunk,
// renamed).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

/**
 * An exception condition of kind [kind] that answers [flag].
 */
class e_2(@JvmField val flag: Boolean, @JvmField val kind: Int)
