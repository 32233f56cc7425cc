// Stand-in for the ad renderer's combining lambdas, which no registry serves in this form (shrunk,
// renamed into one class).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import kotlin.coroutines.Continuation

/**
 * Combines two flags by the rule of [kind]: 1 both, 2 either, 3 the first without the second.
 * [arity] and [completion] are those of the suspend lambda that it stands for.
 */
class g_2(
    @JvmField val arity: Int,
    @JvmField val completion: Continuation<Any?>?,
    @JvmField val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        val a = first as Boolean
        val b = second as Boolean
        return when (kind) {
            1 -> a && b
            2 -> a || b
            else -> a && !b
        }
    }
}
