// Stand-in for the ad SDK's publisher classes, which no registry serves in this form (shrunk,
// renamed): only the members that this library calls.
package com.moloco.sdk.internal.publisher

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.r_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * The publisher's view of a [bid].
 */
class E_2(@JvmField val bid: String)

/**
 * Either the flow of two flows combined by a transform, or a holder of the bid token source [d].
 */
class t_2 private constructor(private val flow: Flow<Any?>?, @JvmField val d: Any?) : Flow<Any?> {
    constructor(first: Flow<*>, second: Flow<*>, transform: (Any?, Any?) -> Any?) :
        this(combine(first, second) { a, b -> transform(a, b) }, null)

    constructor(d: Any?) : this(null, d)

    override suspend fun collect(collector: FlowCollector<Any?>) = flow!!.collect(collector)
}

/**
 * A publisher ad that passes renderer events to its listener [r].
 */
class m_2(@JvmField val r: r_2)
