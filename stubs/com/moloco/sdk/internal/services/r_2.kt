// Stand-in for the ad SDK's device services, which no registry serves in this form (shrunk,
// renamed): only the members that this library calls.
package com.moloco.sdk.internal.services

import android.content.Context

/**
 * Device services reading from the app's [a] context.
 */
class r_2(@JvmField val a: Context)
