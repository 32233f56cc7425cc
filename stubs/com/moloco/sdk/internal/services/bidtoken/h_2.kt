// Stand-in for the ad SDK's bid token, which no registry serves in this form (shrunk, renamed).
package com.moloco.sdk.internal.services.bidtoken

/**
 * A bid token [b].
 */
class h_2(@JvmField val b: String)
