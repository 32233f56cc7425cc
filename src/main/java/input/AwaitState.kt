/*
 * Holds at most one suspended awaiter; null when nothing waits.
 */
package input

import kotlinx.coroutines.CancellableContinuation

/**
 * The continuation of a pending await, if any.
 */
class AwaitState {
    @JvmField var continuation: CancellableContinuation<*>? = null
}
