/*
 * Bundles what an observer's read callbacks share; the lock is the entry list itself, used as the
 * monitor.
 */
package observer

import collections.EntryList
import observation.ListenerEntry

/**
 * The state that an observer's read callbacks share: [lock] guards the entries, [current] is the
 * entry of the scope being observed, and reads are not recorded while [paused].
 */
class SharedState(@JvmField val lock: EntryList) {
    @JvmField var paused: Boolean = false
    @JvmField var current: ListenerEntry? = null
}
