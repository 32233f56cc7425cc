package support

import focus.FocusTarget

/**
 * Debug switches read from system properties.
 */
class DebugSettings {
    @JvmField var internalLoggingEnabled: Boolean = false
}

/**
 * The listener entries of an observer, in an object vector.
 */
class ObserverRegistry(@JvmField val entries: Any?)

/**
 * Moves focus between focus targets.
 */
object FocusSupport {
    fun takeFocus(target: FocusTarget) {
        target.focused = true
    }
}
