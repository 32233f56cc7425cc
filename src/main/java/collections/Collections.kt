package collections

import observation.ListenerEntry

/**
 * List operations that keep the order of their inputs.
 */
object ListOps {
    fun <T> concat(first: List<T>, second: List<T>): List<T> = first + second
}

/**
 * Set operations that keep the order of their inputs.
 */
object SetOps {
    fun <T> union(first: Set<T>, second: Set<T>): Set<T> = first + second
}

/**
 * The listener entries of an observer; the list is also the lock that guards them.
 */
class EntryList : ArrayList<ListenerEntry>()
