/*
 * A single-method contract, so a lambda can receive input events.
 */
package node

import events.InputEvent

/**
 * A node that receives input events.
 */
fun interface EventTarget {
    fun onEvent(event: InputEvent)
}
