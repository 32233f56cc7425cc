// Stand-in for the ad SDK's impression-level revenue session, which no registry serves in this
// form (shrunk, renamed).
package com.moloco.sdk.internal.ilrd

import kotlinx.serialization.Serializable

/**
 * An active impression-level revenue session, kept as JSON.
 */
@Serializable
data class l_2(val sessionId: String, val startedAt: Long)
