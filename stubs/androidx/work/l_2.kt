// Stand-in for the work library's future holder, which no registry serves in this form (shrunk,
// renamed): only the members that this library calls.
package androidx.work

import java.util.concurrent.CompletableFuture

/**
 * Holds the future [b] of a piece of work.
 */
class l_2(@JvmField val b: SettableFuture<Any?>) {
    /** A future that its producer completes, cancels or fails. */
    class SettableFuture<T> : CompletableFuture<T>() {
        fun fail(cause: Throwable): Boolean = completeExceptionally(cause)
    }
}
