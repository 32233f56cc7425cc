// Stand-in for the ad renderer's template events, which no registry serves in this form (shrunk,
// renamed).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events

/**
 * A template event carrying the names in [names], read by [a].
 */
class a_2(private val names: List<String>) {
    fun a(): List<String> = names
}
