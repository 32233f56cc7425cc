/*
 * Holds debug switches, a vector of listener entries and a helper that focuses a target.
 */
package support

import focus.FocusTarget
import observation.ListenerEntry
import vectors.ObjectVector

/**
 * Debug switches read from system properties.
 */
class DebugSettings {
    @JvmField var internalLoggingEnabled: Boolean = false
}

/**
 * The listener entries of an observer, in an object vector.
 */
class ObserverRegistry(@JvmField val entries: ObjectVector<ListenerEntry>)

/**
 * Moves focus between focus targets.
 */
object FocusSupport {
    fun takeFocus(target: FocusTarget) {
        // Sets only this target's flag; no other target is unfocused here.
        target.focused = true
    }
}
