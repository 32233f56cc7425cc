// Stand-in for the ad SDK's renderer event, which no registry serves in this form (shrunk,
// renamed).
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

/**
 * An event of the ad renderer.
 */
class d_2
