// Stand-in for the ad renderer's media stream, which no registry serves in this form (shrunk,
// renamed): only the members that this library calls.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

/**
 * A media stream's open parts, all cleared on reset.
 */
class c_2(@JvmField var c: Any?, @JvmField var d: Any?, @JvmField var e: Any?)
