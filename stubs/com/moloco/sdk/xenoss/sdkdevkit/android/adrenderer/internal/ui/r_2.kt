// Stand-in for the ad renderer's event listener, which no registry serves in this form (shrunk,
// renamed).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2

/**
 * Told of each renderer event.
 */
fun interface r_2 {
    fun a(event: d_2)
}
