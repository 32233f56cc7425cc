// Stand-in for the ad renderer's internal error, which no registry serves in this form (shrunk,
// renamed).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

/**
 * An error inside the ad renderer.
 */
class d_2(@JvmField val description: String)
