/*
 * A checked flag held as a state flow; it starts unchecked.
 */
package state

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A checked flag that a control toggles.
 */
class ToggleState {
    @JvmField val checked = MutableStateFlow(false)
}
