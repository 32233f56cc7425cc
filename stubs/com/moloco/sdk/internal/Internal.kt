// Stand-in for the ad SDK's internal classes, which no registry serves in this form (shrunk,
// renamed): only the members that this library calls.
package com.moloco.sdk.internal

import android.util.Log

/**
 * The ad SDK's logger, writing to android.util.Log.
 */
object MolocoLogger {
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun error(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }
}

/**
 * Reads the model that [a] holds.
 */
class e_2(@JvmField val a: Source) {
    /** Holds a model; [k] reads it. */
    class Source(private val model: Any?) {
        fun k(): Any? = model
    }
}

/**
 * A response condition of kind [kind]: [condition], expected to give [flag].
 */
class i_2(@JvmField val kind: Int, @JvmField val condition: Any, @JvmField val flag: Boolean)
