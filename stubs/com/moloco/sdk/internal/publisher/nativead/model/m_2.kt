// Stand-in for the ad SDK's native ad model, which no registry serves in this form (shrunk,
// renamed): only the members that this library calls.
package com.moloco.sdk.internal.publisher.nativead.model

/**
 * A native ad's four sets of asset ids.
 */
class m_2(
    @JvmField val a: Set<Any?>,
    @JvmField val b: Set<Any?>,
    @JvmField val c: Set<Any?>,
    @JvmField val d: Set<Any?>,
)
