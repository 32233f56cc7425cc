// Stand-in for the ad SDK's bid response model, which no registry serves in this form (shrunk,
// renamed): only the members that this library calls.
package com.moloco.sdk.internal.ortb.model

/**
 * A bid response: its bid [c], if any, and its extension [d].
 */
class f_2(@JvmField val c: String?, @JvmField val d: Ext) {
    /** Response extension data [d]. */
    class Ext(@JvmField val d: Any?)
}
